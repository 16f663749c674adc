/*
 * An abstract FrameLayout that remembers the Pager it follows; subclasses read it through getPager
 * when they rebuild their dots.
 */
package dots

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

// Stands for com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator: a view of dots that follows a
// [Pager]; subclasses draw the dots in [refreshDots].
abstract class BaseDotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var pager: Pager? = null

    fun getPager(): Pager? = pager

    /**
     * Only stores the reference and redraws nothing; redrawing happens in refreshDots.
     */
    fun setPager(pager: Pager?) {
        this.pager = pager
    }

    /** Rebuilds the dots from the pager's page count and current page. */
    abstract fun refreshDots()
}
