/*
 * After a 200 ms pause, checks whether the app may post notifications. If not, it launches the
 * activity's permission launcher for the runtime permission. If it already may, it starts the
 * OneSignal permission request in the activity's lifecycle scope.
 */
package app.download

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.solrinia.instagramdownloader.ui.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

      class CheckNotificationPermission (


    private val activity: MainActivity

      ) {
suspend fun run() {

    delay(200)
    val notificationPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(
            activity,
            Manifest.permission.POST_NOTIFICATIONS
        )
    } else {
        // Below Android 13 there is no runtime notification permission, so it counts as granted.
        PackageManager.PERMISSION_GRANTED
    }

    if (notificationPermission != PackageManager.PERMISSION_GRANTED) {
        activity.requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    } else {

        activity.lifecycleScope.launch {
            RequestNotificationPermission().run()
        }

    }
}
}
