/*
 * Routes page callbacks to a target picked by kind: 0 forwards scrolls to a dots indicator, 1
 * refreshes a StateToggle on state changes and selections, 2 fans every event out to a list of
 * PageCallback instances, 3 relabels the onboarding action button, and 4 updates a preview
 * adapter's current item. Each method switches on kind, and a kind without a case in that method
 * ignores the event.
 */
package app.listeners;

import dots.OnPageChangeListenerHelper;

import app.adapter.ReelsPreviewAdapter;
import app.settings.PageCallback;

import pagerstate.StateToggle;

import com.solrinia.instagramdownloader.ui.fragments.onboarding.OnboardingFragment;
import com.solrinia.instagramdownloader.ui.fragments.preview.BatchPreviewFragment;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class CallbackDispatcher extends PageCallback {
    /**
     * Fixed at construction; it decides which cast each event applies to target.
     */
    public final int kind;
    public final Object target;

    /**
     * target must match the type its kind casts to; a mismatch only fails when an event arrives.
     */
    public CallbackDispatcher(Object target, int kind) {

        super();

        this.kind = kind;
        this.target = target;
    }

    @Override // app.settings.PageCallback
    public void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 1:
                ((StateToggle) this.target).refresh(false);
                break;
            case 2:
                try {
                    // The live list is iterated, so a callback that adds or removes callbacks
                    // mid-dispatch can raise ConcurrentModificationException, which is rethrown as
                    // IllegalStateException with the original as its cause.
                    for (PageCallback callback : (ArrayList<PageCallback>) this.target) {
                        callback.onPageScrollStateChanged(state);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported",
                            e);
                }
                break;
        }
    }

    @Override // app.settings.PageCallback
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffsetPixels is dropped for kind 0, and kind 1 ignores scrolling.
        switch (this.kind) {
            // The dots indicator takes position, then offset.
            case 0:
                ((OnPageChangeListenerHelper) this.target).onPageScrolled(position, positionOffset);
                break;
            case 2:
                try {
                    for (PageCallback callback : (ArrayList<PageCallback>) this.target) {
                        callback.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported",
                            e);
                }
                break;
        }
    }

    @Override // app.settings.PageCallback
    public void onPageSelected(int position) {
        switch (this.kind) {
            // Kind 1 refreshes with false here, where the adapter observer's kind 2 refreshes with
            // true.
            case 1:
                ((StateToggle) this.target).refresh(false);
                break;
            case 2:
                try {
                    for (PageCallback callback : (ArrayList<PageCallback>) this.target) {
                        callback.onPageSelected(position);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported",
                            e);
                }
                break;
            case 3:
                OnboardingFragment onboardingFragment = (OnboardingFragment) this.target;
                // Page 0 gets the first string resource, and every later page gets the second.
                onboardingFragment.getBinding().actionButton.setText(onboardingFragment.getString(position == 0 ? 2132017656 : 2132017268));
                break;
            case 4:
                // With a null adapter both steps are skipped; otherwise the position is stored
                // before notifyItemChanged, so the rebound item can read the new current position.
                ReelsPreviewAdapter reelsPreviewAdapter = ((BatchPreviewFragment) this.target).getPreviewAdapter();
                if (reelsPreviewAdapter != null) {
                    reelsPreviewAdapter.setCurrentPosition(position);
                }
                if (reelsPreviewAdapter != null) {
                    reelsPreviewAdapter.notifyItemChanged(position);
                }
                break;
        }
    }

    // Dispatches every event to a list of registered callbacks
    public CallbackDispatcher() {

        super();

        this.kind = 2;
        // Starts empty with room for three; callbacks are appended to target, which is public, and
        // dispatched in list order.
        this.target = new ArrayList<>(3);
    }
}
