/*
 * Dismisses the dialog first, then brings up the main screen and finishes the invisible host
 * activity.
 */
package app.listeners

import android.app.Dialog
import android.content.Intent
import com.solrinia.instagramdownloader.ui.InvisibleActivity
import com.solrinia.instagramdownloader.ui.MainActivity

/**
 * A tap on a recent profile of the floating icon's history dialog (kind 2; the row passes no
 * profile): closes the dialog and opens the app, where the recent profiles are listed.
 */
class ProfileClickCallback(
    private val kind: Int,
    private val dialog: Dialog,
    private val activity: InvisibleActivity
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        // Clear-top reuses a running main screen and closes whatever sits above it, instead of
        // stacking a second one.
        activity.startActivity(
            Intent(activity, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        activity.finish()
    }
}
