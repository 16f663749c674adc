/*
 * View visibility shorthands, a press animation and a timed touch block for activities;
 * makeVisible and gone are aliases of show and hide.
 */
package extensions

import android.app.Activity
import android.view.View
import android.view.WindowManager

// The one set of view helpers; app.util, app.extensions and viewutils delegate here.

/** VISIBLE. */
fun View.show() {
    visibility = View.VISIBLE
}

/** GONE: hidden and takes no space. */
fun View.hide() {
    visibility = View.GONE
}

fun View.makeVisible() = show()

fun View.gone() = hide()

/** A short press feedback: shrinks the view a little and springs it back. */
fun View.buttonEffect() {
    // Cancelling and resetting the scale first makes a quick second tap restart from full size
    // instead of shrinking further.
    animate().cancel()
    scaleX = 1f
    scaleY = 1f
    animate().scaleX(0.94f).scaleY(0.94f).setDuration(70L).withEndAction {
        animate().scaleX(1f).scaleY(1f).setDuration(70L).start()
    }.start()
}

/**
 * Makes the window ignore touches for a while (an ad or a navigation is starting), so repeated
 * taps cannot start it twice. Touches come back after [millis].
 */
fun Activity.disableInteraction(millis: Long = 1500L) {
    val w = window ?: return
    w.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    // Touches are turned back on by a callback posted to the decor view, so it runs on the main
    // thread after millis, 1500 ms by default; a second call before then sets the flag again and
    // adds another timer.
    w.decorView.postDelayed({ enableInteraction() }, millis)
}

private fun Activity.enableInteraction() {
    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
}

/** A short toast. */
fun showToast(context: android.content.Context, message: String) {
    android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show()
}
