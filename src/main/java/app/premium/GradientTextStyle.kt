/*
 * Sets the given LinearGradient as the paint shader for every character this span covers.
 */
package app.premium

import android.graphics.LinearGradient
import android.text.TextPaint
import android.text.style.CharacterStyle

class GradientTextStyle(val gradient: LinearGradient) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.setShader(gradient)
    }
}
