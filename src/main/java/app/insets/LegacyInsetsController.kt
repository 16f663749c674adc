/*
 * Switches status-bar icons between light and dark through the decor view's system UI visibility
 * bits. Only the light-status-bar bit is changed, so the other visibility flags keep their values.
 */
package app.insets

import android.os.Build
import android.view.View
import android.view.Window
import app.compat.InsetsController
import app.libversion.ObjectWrapper

// Stands for WindowInsetsControllerCompat.Impl20/Impl23: light status bars through the decor view's
// system UI flags (from API 23).
open class LegacyInsetsController(
    @JvmField val window: Window,
    @JvmField val softwareKeyboardController: ObjectWrapper
) : InsetsController() {

    override fun setLightStatusBars(isLight: Boolean) {
        // The light status-bar flag exists only from API 23 (M), so on older devices the call does
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val decorView = window.decorView
        @Suppress("DEPRECATION")
        if (isLight) {
            // The flag only takes effect with a drawn, non-translucent status bar.
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clearing the bit leaves the window flags that were changed when light mode was
            // turned on as they are.
            decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
