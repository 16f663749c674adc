/*
 * While enabled, the dispatcher hands back presses here and nothing happens; setting isEnabled to
 * false lets them pass on.
 */
package app.splash

import androidx.activity.OnBackPressedCallback

/** Back press handler for the splash: while enabled it consumes back, so the splash cannot be left. */
class SplashBackCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        // Swallowed on purpose: the splash moves on by itself through its timer or ad.
    }
}
