/*
 * Lays out two children side by side around a vertical hinge while a separating fold crosses the
 * view, and otherwise leaves layout to FrameLayout. The foldingFeature field, set from outside, is
 * the only input. Each onLayout pass asks hingeBounds, which converts the fold from window
 * coordinates to this view's own coordinates. onLayout then re-measures and places the first two
 * children on either side of the hinge.
 */
package app.windowlayout

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.window.layout.FoldingFeature

/**
 * Stands for slidingpanelayout's two-pane layout: while a separating vertical fold crosses it, the
 * first child is laid out left of the hinge and the second right of it; otherwise children are
 * stacked as in a FrameLayout.
 */
class FoldableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is read on every layout pass, so a new value takes effect at the next layout.
     */
    var foldingFeature: FoldingFeature? = null

    private val location = IntArray(2)

    // The hinge in this view's coordinates, or null when the panes need not split.
    private fun hingeBounds(): Rect? {
        val feature = foldingFeature ?: return null
        // Horizontal or non-separating folds, and fewer than two children, keep the stacked
        // FrameLayout arrangement.
        if (!feature.isSeparating || feature.orientation != FoldingFeature.Orientation.VERTICAL) return null
        if (childCount < 2) return null
        getLocationInWindow(location)
        val hinge = Rect(feature.bounds)
        // Feature bounds are in window coordinates, and subtracting this view's window position
        // makes them local. For example, a fold at x 980–1020 with the view at window x 100
        // becomes 880–920.
        hinge.offset(-location[0], -location[1])
        // A hinge that touches or passes either edge would leave one pane with no width, so the
        // split needs the hinge strictly inside the view.
        if (hinge.left <= 0 || hinge.right >= width) return null
        return hinge
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val hinge = hingeBounds()
        if (hinge == null) {
            super.onLayout(changed, left, top, right, bottom)
            return
        }
        val height = bottom - top
        val start = getChildAt(0)
        val end = getChildAt(1)
        // Both children are measured again here at exactly their pane sizes, because FrameLayout's
        // measure pass gave them the full width.
        start.measure(
            MeasureSpec.makeMeasureSpec(hinge.left, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        end.measure(
            MeasureSpec.makeMeasureSpec(width - hinge.right, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        // With width 2000 and hinge 880–920, the first child spans 0–880 and the second spans
        // 920–2000, and the 40-pixel hinge strip stays empty.
        start.layout(0, 0, hinge.left, height)
        end.layout(hinge.right, 0, width, height)
    }
}
