/*
 * setFullScreen stores the flag, marks the button selected, then calls the listener. It does all
 * three on every call, even when the value is unchanged, and skips a null button or listener.
 */
package app.ui.listeners

import android.view.View

// Stands for media3 PlayerControlView's full-screen button state: the button (DispatchClickListener type 0)
// flips it; the button shows it as selected and onFullScreenModeChanged hears it.
class FullScreenButtonState(@JvmField val button: View?, @JvmField val onFullScreenModeChanged: ((Boolean) -> Unit)?) {
    private var fullScreen = false

    val isFullScreen: Boolean get() = fullScreen

    fun setFullScreen(value: Boolean) {
        fullScreen = value
        button?.isSelected = value
        onFullScreenModeChanged?.invoke(value)
    }
}
