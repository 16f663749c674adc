/*
 * Remembers the pair of dots last reported in motion, so that each scroll update both moves the
 * current pair and clears dots the pager skipped past. Subclasses supply the page count and the
 * drawing.
 */
package dots

// Stands for com.tbuonomo.viewpagerdotsindicator.OnPageChangeListenerHelper: turns pager scroll
// progress into "between dot left and dot right" updates and resets dots that were passed over.
abstract class OnPageChangeListenerHelper {
    private var lastLeftPosition = -1
    private var lastRightPosition = -1

    abstract val pageCount: Int

    /** The scroll is [offset] (0..1) of the way from [selectedPosition] to [nextPosition]. */
    abstract fun onPageScrolled(selectedPosition: Int, nextPosition: Int, offset: Float)

    /** [position] is no longer between the two dots in motion. */
    abstract fun resetPosition(position: Int)

    fun onPageScrolled(position: Int, positionOffset: Float) {
        // This is the absolute scroll position: page 2 at offset 0.25 gives 2.25, meaning dots 2
        // and 3 are a quarter of the way along.
        var offset = position + positionOffset
        val lastPageIndex = (pageCount - 1).toFloat()
        // At the very last page there is no right neighbour, so stay just short of it.
        if (offset == lastPageIndex) {
            offset = lastPageIndex - .0001f
        }
        val leftPosition = offset.toInt()
        val rightPosition = leftPosition + 1
        // A pair that is out of range is dropped without updating the remembered pair.
        if (rightPosition > lastPageIndex || leftPosition == -1) {
            return
        }
        onPageScrolled(leftPosition, rightPosition, offset % 1)
        if (lastLeftPosition != -1) {
            // Moving forward, for example from pair (1,2) to (3,4), resets dots 1 and 2, which
            // were left behind.
            if (leftPosition > lastLeftPosition) {
                for (i in lastLeftPosition until leftPosition) {
                    resetPosition(i)
                }
            }
            // Moving back, for example from (3,4) to (1,2), resets dots 3 and 4, which are now
            // ahead of the pair.
            if (rightPosition < lastRightPosition) {
                resetPosition(lastRightPosition)
                for (i in rightPosition + 1..lastRightPosition) {
                    resetPosition(i)
                }
            }
        }
        lastLeftPosition = leftPosition
        lastRightPosition = rightPosition
    }
}
