/*
 * Holds a global, mutable on-boarding ad switch that starts off, plus a thin wrapper over
 * WindowCompat; both are static members for Java callers.
 */
package helpers

import android.view.Window
import androidx.core.view.WindowCompat

/** Small screen helpers and ad-placement switches of the on-boarding and premium screens. */
object AppHelper {
    /**
     * Whether the on-boarding screen shows a rectangle banner instead of the preloaded native ad.
     * Off: the native ad, which the splash preloads, is used.
     */
    @JvmStatic
    var isBannerAdEnabled: Boolean = false

    /** false lets the window draw behind the system bars (edge to edge). */
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, decorFitsSystemWindows: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows)
    }
}
