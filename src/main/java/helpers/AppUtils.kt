package helpers

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

/** Window helpers of the preview screens. */
object AppUtils {
    /**
     * Light system bars (dark icons) when [light] is true, for light screens; false gives light
     * icons over the dark full-screen previews.
     */
    @JvmStatic
    fun setLightSystemBars(activity: Activity, light: Boolean) {
        val window = activity.window ?: return
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.isAppearanceLightStatusBars = light
        controller.isAppearanceLightNavigationBars = light
    }
}
