/*
 * Runs one overlay step chosen by selector. A selector of 0 ends a drag and calls
 * animateBubbleScale(false). A selector of 1 hides the extra buttons if they are shown. Any other
 * value fades the bubble to half opacity over 300 ms and queues a selector-0 runnable as the
 * fade's end action. Each step reads the service's public flags when it runs, not when it is
 * constructed, so it acts on the state at that moment.
 */
package app.download.tasks;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.solrinia.instagramdownloader.services.OverlayService;

public final class OverlayFadeRunnable implements Runnable {

    public final int selector;
    public final OverlayService service;

    public OverlayFadeRunnable(OverlayService service, int selector) {
        this.selector = selector;
        this.service = service;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0: {
                // While extraButtonsHidden is true, the drag flag and the bubble scale are left
                // untouched.
                if (!service.extraButtonsHidden) {
                    service.dragging = false;
                    service.animateBubbleScale(false);
                }
                break;
            }
            case 1: {
                // A late run after the buttons are already hidden does nothing.
                if (service.extraButtonsShown) {
                    service.setExtraButtonsVisible(false);
                }
                break;
            }
            default: {
                // Fade the bubble to half opacity, then run the idle step (selector 0)
                if (!service.extraButtonsHidden) {
                    View bubbleView = service.bubbleView;
                    if (bubbleView != null) {
                        // When dismissDisabled is set there is no fade, and so no follow-up
                        // selector-0 step.
                        if (!service.dismissDisabled) {
                            ViewPropertyAnimator anim = bubbleView.animate();
                            if (anim != null) {
                                anim = anim.alpha(0.5f);
                                if (anim != null) {
                                    anim = anim.setDuration(300L);
                                    if (anim != null) {
                                        // An end action runs only if the 300 ms animation
                                        // completes; if it is cancelled, the idle step is skipped.
                                        anim = anim.withEndAction(
                                                new OverlayFadeRunnable(service, 0)
                                        );
                                        if (anim != null) {
                                            anim.start();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
