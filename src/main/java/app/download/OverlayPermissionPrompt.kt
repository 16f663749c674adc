/*
 * Called on return from the overlay settings: starts the overlay service if the permission is now
 * granted and the service is not running, and otherwise shows a long toast.
 */
package app.download

import android.provider.Settings
import android.widget.Toast
import com.solrinia.instagramdownloader.ui.MainActivity

/**
 * Back from the "display over other apps" settings screen: with the permission granted the
 * floating icon is started (the home switch follows the service state on resume); without it
 * the user is told the icon needs it.
 */
class OverlayPermissionPrompt(private val activity: MainActivity) {
    fun run() {
        // Does nothing once the activity is going away, so no service or toast starts from a
        // closing screen.
        if (activity.isFinishing || activity.isDestroyed) return
        if (Settings.canDrawOverlays(activity)) {
            // Toggled only when not running, so an icon that is already running is left as it is.
            if (!activity.isServiceRunning()) {
                activity.toggleOverlayService { }
            }
        } else {
            Toast.makeText(
                activity,
                "Allow \"Display over other apps\" to use the floating download icon.",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
