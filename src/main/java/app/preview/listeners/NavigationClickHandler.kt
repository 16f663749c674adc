/*
 * Turns a position into a smooth page change on pager: kind 0 moves one page forward, and any
 * other kind moves one page back.
 */
package app.preview.listeners

import androidx.viewpager2.widget.ViewPager2

/**
 * A preview's arrows (the next/previous of ReelsPreviewAdapter and VideoPagerAdapter): kind 0
 * pages [pager] to the one after [position], any other kind to the one before.
 */
class NavigationClickHandler(
    val pager: ViewPager2,
    val kind: Int,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val target = if (kind == 0) position + 1 else position - 1
        val count = pager.adapter?.itemCount ?: 0
        // Out-of-range targets are ignored. Going back from position 0 gives -1, and with no
        // adapter the count is 0, so the pager stays put.
        if (target in 0 until count) pager.setCurrentItem(target, true)
    }
}
