/*
 * Sets light or dark status-bar icons on API 30 and later. It updates both the appearance bit on a
 * WindowInsetsController and the older decor-view flag. The controller passed in is preferred;
 * otherwise the window's controller is used. So when none was passed, window must be set first, or
 * the appearance call is skipped.
 */
package app.insets

import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import app.compat.InsetsController
import app.libversion.ObjectWrapper

// Stands for WindowInsetsControllerCompat.Impl30: the platform WindowInsetsController.
class Api30InsetsController(
    private val platformController: WindowInsetsController?,
    @JvmField val softwareKeyboardController: ObjectWrapper
) : InsetsController() {

    @JvmField
    var window: Window? = null

    // The window's controller stands in when none was given.
    val insetsController: WindowInsetsController?
        get() = platformController ?: window?.insetsController

    override fun setLightStatusBars(isLight: Boolean) {
        val w = window
        @Suppress("DEPRECATION")
        if (isLight) {
            // The legacy flag is kept in step so that code reading systemUiVisibility agrees.
            if (w != null) {
                w.decorView.systemUiVisibility = w.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            // Passing the bit as both value and mask sets only the light-status-bar appearance.
            insetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
        } else {
            if (w != null) {
                w.decorView.systemUiVisibility =
                    w.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            // A value of 0 under the mask clears only the light-status-bar bit and leaves the
            // other appearance bits as they were.
            insetsController?.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        }
    }
}
