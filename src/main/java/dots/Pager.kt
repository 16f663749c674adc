/*
 * The calls a dots indicator makes on its pager: reading its size and position, moving to a page,
 * and attaching or detaching one scroll helper.
 */
package dots

// Stands for com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator.Pager: the pager a dots
// indicator follows.
interface Pager {
    fun isNotEmpty(): Boolean
    fun getCurrentItem(): Int
    fun isEmpty(): Boolean
    fun getCount(): Int
    fun setCurrentItem(item: Int, smoothScroll: Boolean)
    fun removeOnPageChangeListener()
    fun addOnPageChangeListener(onPageChangeListenerHelper: OnPageChangeListenerHelper)
}
