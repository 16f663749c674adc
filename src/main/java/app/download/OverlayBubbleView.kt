/*
 * Builds the floating bubble view for OverlayService in code, with no XML: an image of 45dp square
 * with a count badge stacked over it inside a FrameLayout. All sizes pass through toPx, so they
 * scale with screen density. The badge starts hidden with the text "0", so callers must set its
 * text and make it visible. setBubbleImage swaps the icon and sets or clears a gray background
 * tint.
 */
package app.download

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.services.OverlayService

class OverlayBubbleView(context: OverlayService) : FrameLayout(context, null) {
    val bubbleImage: ImageView
    val badgeText: TextView

    init {
        // Turning off clipping lets the children's elevation shadows and the badge draw past this
        // layout's bounds.
        clipChildren = false
        clipToPadding = false

        bubbleImage = ImageView(context).apply {
            layoutParams = LayoutParams(toPx(45), toPx(45))
            setImageResource(R.drawable.ic_sync)
            background = ContextCompat.getDrawable(context, R.drawable.bubble_background)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            alpha = 0.9f
            setPadding(toPx(8), toPx(8), toPx(8), toPx(8))
            elevation = toPx(2).toFloat()
        }

        badgeText = TextView(context).apply {
            text = "0"
            textSize = 10f
            setTextColor(Color.parseColor("#FA365A"))
            background = ContextCompat.getDrawable(context, R.drawable.bg_notification_red)
            gravity = Gravity.CENTER
            visibility = GONE
            setPadding(toPx(2), toPx(1), toPx(2), toPx(1))
            elevation = toPx(2).toFloat()
        }

        addView(bubbleImage)
        addView(badgeText)
    }

    /**
     * The result is truncated, not rounded: at density 2.75, 45dp gives 123.75 and becomes 123px.
     */
    fun toPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    fun setBubbleImage(resId: Int) {
        bubbleImage.setImageResource(resId)
        // The sync icon clears the tint so that bubble_background shows its own colours; any other
        // resource gets the gray tint.
        if (resId == R.drawable.ic_sync) {
            bubbleImage.backgroundTintList = null
        } else {
            bubbleImage.backgroundTintList = ContextCompat.getColorStateList(context, R.color.gray)
        }
    }
}
