/*
 * Closes the ad loading dialog through AppUtils, but only while the activity is neither finishing
 * nor destroyed, so no dialog work happens on a dying screen.
 */
package playerui

import android.app.Activity
import app.util.AppUtils

/**
 * Callback of the video-play ad flow ([kind] 1: the ad was dismissed): closes the ad loading dialog
 * while [activity] is still alive.
 */
class AdDialogDismisser(@JvmField val activity: Activity, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            AppUtils.dismissAdDialog()
        }
    }
}
