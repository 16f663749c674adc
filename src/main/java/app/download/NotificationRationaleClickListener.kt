/*
 * Dismisses the rationale dialog and opens the system settings for this package, choosing the
 * intent by API level.
 */
package app.download

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.solrinia.instagramdownloader.ui.MainActivity

/**
 * "Go to settings" of the notification-permission rationale dialog (kind 0): opens this app's
 * notification settings (its app-details page before Android 8).
 */
class NotificationRationaleClickListener(
    private val activity: MainActivity,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            else -> {
                dialog.dismiss()
                // From Android 8 (API 26), the per-app notification settings screen takes the
                // package as an extra; earlier versions get the app-details screen addressed by a
                // package URI.
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                } else {
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:${activity.packageName}"))
                }
                // Started from the activity itself, so no NEW_TASK flag is added.
                activity.startActivity(intent)
            }
        }
    }
}
