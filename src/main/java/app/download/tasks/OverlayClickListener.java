/*
 * Serves two click actions chosen by selector. A selector of 0 starts InvisibleActivity. Any other
 * value starts it with the showHistoryDialog extra set to true, after updating
 * OverlayService.isRunning. In both cases the activity is launched from the service's application
 * context, and then the extra buttons are hidden.
 */
package app.download.tasks;

import android.content.Intent;
import android.view.View;

import com.solrinia.instagramdownloader.services.OverlayService;
import com.solrinia.instagramdownloader.ui.InvisibleActivity;
import com.solrinia.instagramdownloader.ui.MainActivity;

public final class OverlayClickListener implements View.OnClickListener {

    public final int selector;
    public final OverlayService service;

    public OverlayClickListener(OverlayService service, int selector) {
        this.selector = selector;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0: {
                Intent intent = new Intent(service.getApplicationContext(), InvisibleActivity.class);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                intent.addFlags(335544320);
                // The service's startActivity is called with an Intent built from a non-activity
                // context, so the NEW_TASK flag added above is required by the platform.
                service.startActivity(intent);
                service.setExtraButtonsVisible(false);
                break;
            }
            default: {
                OverlayService.isRunning = false;
                OverlayService.isRunning = MainActivity.isPaused;
                Intent postIntent = new Intent(service.getApplicationContext(), InvisibleActivity.class);
                // Apart from the isRunning update, this boolean extra is the only difference from
                // selector 0.
                postIntent.putExtra("showHistoryDialog", true);
                postIntent.addFlags(335544320);
                service.startActivity(postIntent);
                // Hiding the buttons after the launch leaves the overlay collapsed whichever
                // action was chosen.
                service.setExtraButtonsVisible(false);
                break;
            }
        }
    }
}
