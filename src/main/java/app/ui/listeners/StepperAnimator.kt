/*
 * Each button owns one 200 ms pulse, built once and restarted on every press.
 */
package app.ui.listeners

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

// A +/- stepper's press feedback (R.id.plus_btn_img_picker_view / minus_btn_img_picker_view, DispatchClickListener
// type 4): a short pulse of the pressed button; resetAnimations stops both and restores the scale.
class StepperAnimator(private val plusButton: View, private val minusButton: View) {
    @JvmField
    val increaseAnimation: Animator = pulse(plusButton)

    @JvmField
    val decreaseAnimation: Animator = pulse(minusButton)

    /**
     * Cancelling leaves the views at whatever scale they had reached, so both are set back to 1 by
     * hand.
     */
    fun resetAnimations() {
        increaseAnimation.cancel()
        decreaseAnimation.cancel()
        for (v in arrayOf(plusButton, minusButton)) {
            v.scaleX = 1f
            v.scaleY = 1f
        }
    }

    /**
     * Scale runs 1, 1.2, 1 on both axes, so a full run ends at normal size.
     */
    private fun pulse(view: View): Animator = ObjectAnimator.ofPropertyValuesHolder(
        view,
        PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.2f, 1f),
        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.2f, 1f)
    ).setDuration(200L)
}
