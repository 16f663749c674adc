/*
 * A ViewPager listener that passes only the scroll position and offset to the helper, which works
 * out dot motion and resets; selection and scroll-state callbacks do nothing.
 */
package dots

import androidx.viewpager.widget.ViewPager

// Stands for dotsindicator's ViewPager listener: forwards scroll progress to the helper only.
class BetterOnPageChangeListener(@JvmField val helper: OnPageChangeListenerHelper) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        helper.onPageScrolled(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
