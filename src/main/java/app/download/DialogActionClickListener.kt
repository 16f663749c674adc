/*
 * Handles a tap on one of the dialog's buttons: it dismisses the dialog and tells the overlay,
 * then, by kind, either logs and opens the main screen flagged for premium or only logs, and
 * finally finishes the activity.
 */
package app.download

import android.app.Dialog
import android.content.Intent
import android.view.View
import app.analytics.AnalyticsLogger
import com.bumptech.glide.e_2
import com.solrinia.instagramdownloader.services.OverlayService
import com.solrinia.instagramdownloader.ui.InvisibleActivity
import com.solrinia.instagramdownloader.ui.MainActivity
import utils.AppState

/**
 * Buttons of the floating icon's download-limit dialog. Kind 3 "unlock pro": opens the app on its
 * premium screen (marked as coming from the floating icon). Kind 4 "later": closes the dialog.
 * Either way the floating-icon screen ends and the overlay is told the dialog is gone.
 */
class DialogActionClickListener(
    private val dialog: Dialog,
    private val activity: InvisibleActivity,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        // Does nothing when no overlay callback is set.
        OverlayService.secondCallback?.invoke(false)
        when (kind) {
            3 -> {
                AnalyticsLogger.logEvent("download_limit_exceed_unlock_pro_clicked")
                // Both flags are set before startActivity, so they are already in place when the
                // new screen starts.
                e_2.n = true
                AppState.openPremium = true
                // NEW_TASK with CLEAR_TOP brings up the main activity and clears any activities
                // above an existing instance.
                activity.startActivity(
                    Intent(activity, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
            }
            else -> AnalyticsLogger.logEvent("download_limit_exceed_later_clicked")
        }
        // Runs for every kind, after any startActivity call.
        activity.finish()
    }
}
