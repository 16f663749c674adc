/*
 * Holds a root view and four child views for either of two item layouts, and kind records which
 * one. inflate builds the page layout entirely in code: a full-size root around a padded vertical
 * column of heading, image, text and image. It returns that layout with kind 0.
 */
package shared

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * An R8-merged binding of the app's two-image/two-text items: the recently-visited profile row
 * (built from its layout by EvveTorAdapter, kind 9) and the page of the how-to and on-boarding
 * pagers (inflate(), built in code: heading [thirdView], [firstImage], text [lastText],
 * [secondImage]).
 */
class ImageTextItemBinding(
    private val rootView: ConstraintLayout,
    @JvmField val firstImage: View,
    @JvmField val secondImage: View,
    @JvmField val thirdView: View,
    @JvmField val lastText: View,
    @JvmField val kind: Int
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        private const val KIND_PAGE = 0

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ImageTextItemBinding {
            val context = inflater.context
            // Converts dp to whole pixels by truncating: dp(24) is 48 px at density 2.0 and 36 px
            // at density 1.5.
            fun dp(value: Int): Int = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics
            ).toInt()

            val root = ConstraintLayout(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            val column = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(dp(24), dp(24), dp(24), dp(24))
            }
            root.addView(column, ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ))

            // Makes centered black text; bold text uses the default bold typeface.
            fun text(sizeSp: Float, bold: Boolean) = TextView(context).apply {
                gravity = Gravity.CENTER
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
                if (bold) typeface = Typeface.DEFAULT_BOLD
            }
            fun image() = ImageView(context).apply {
                // adjustViewBounds with FIT_CENTER keeps each image's aspect ratio inside the
                // space it gets.
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
            }

            val heading = text(18f, true)
            val first = image()
            val second = text(15f, false)
            val secondImage = image()
            val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
            val match = ViewGroup.LayoutParams.MATCH_PARENT
            column.addView(heading, LinearLayout.LayoutParams(match, wrap))
            // Both images get height 0 and weight 1, so the height left after the heading, the
            // text and the margins is split equally between them.
            column.addView(first, LinearLayout.LayoutParams(match, 0, 1f).apply { topMargin = dp(12) })
            column.addView(second, LinearLayout.LayoutParams(match, wrap).apply { topMargin = dp(16) })
            column.addView(secondImage, LinearLayout.LayoutParams(match, 0, 1f).apply { topMargin = dp(12) })

            // The argument order maps the views onto the fields: the first image, the second
            // image, the heading as thirdView and the text as lastText.
            return ImageTextItemBinding(root, first, secondImage, heading, second, KIND_PAGE)
        }
    }
}
