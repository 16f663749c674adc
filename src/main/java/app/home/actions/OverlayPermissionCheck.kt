/*
 * Waits 300 ms, then sets the overlay switch. It is checked only when overlay drawing is allowed
 * and MainActivity reports its service running; otherwise it is unchecked.
 */
package app.home.actions

import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.MainActivity
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import kotlinx.coroutines.delay

class OverlayPermissionCheck(
    private val activity: FragmentActivity,
    private val fragment: HomeFragment
) {
    suspend fun run() {
        delay(300L)
        if (Settings.canDrawOverlays(activity)) {
            val binding = fragment.binding
            // The cast assumes the host activity is a MainActivity and is reached only when
            // overlay permission is granted.
            binding.switchOverlay.setChecked((activity as MainActivity).isServiceRunning())
        } else {
            fragment.binding.switchOverlay.setChecked(false)
        }
    }
}
