/*
 * Handles an activity result in one of two modes. Mode 0 reads the result as the notification
 * permission answer and acts only on a denial. Any other mode ignores the result and starts
 * OverlayPermissionPrompt in the activity's lifecycle scope.
 */
package app.download

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.MainActivity
import kotlinx.coroutines.launch

class PermissionResultCallback(
    private val activity: MainActivity,
    private val mode: Int
) : ActivityResultCallback<Any> {


    override fun onActivityResult(result: Any) {

        when (mode){
            0 ->
            {

                // This cast throws ClassCastException if a mode-0 result is not a Boolean. A true
                // result ends the handling with no further action.
                val result = result as Boolean


                // The denial is checked again against the live permission state before anything is
                // shown.
                if (!result) {
                    // Permission denied
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        ContextCompat.checkSelfPermission(
                            activity,
                            Manifest.permission.POST_NOTIFICATIONS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        // The dialog appears only when the permission is still denied and the
                        // system reports no rationale is due. If a rationale is due, this branch
                        // does nothing.
                        if (!activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                            val dialogBuilder =
                                AlertDialog.Builder(activity)
                            dialogBuilder.setTitle(activity.getString(R.string.app_name))
                            dialogBuilder.setMessage("To show you the realtime download progress notification, we need Notification permission for a better experience.")
                            dialogBuilder.setPositiveButton(
                                activity.getString(R.string.go_settings),
                                NotificationRationaleClickListener(activity, 0)
                            )
                            dialogBuilder.setNegativeButton(
                                activity.getString(R.string.cancel),
                                DismissClickListener()
                            )

                            val dialog = dialogBuilder.create()
                            dialog.show()
                        }
                    } else {

                        // Reached on a denied result when the device is below Android 13 or the
                        // re-check finds the permission held.
                        activity.lifecycleScope.launch {
                            NotificationPermissionGrantedAction().run()
                        }

                    }

                }
            }
            else ->
            {
                // The incoming result is not read in this mode.
                activity.lifecycleScope.launch {
                    OverlayPermissionPrompt(activity).run()
                }
            }
        }
    }




}
