/*
 * Lets a pager holder implement Pager through a second set of names. Every Pager member except
 * getCount has a default that forwards to its counterpart here, so implementers write those five
 * members plus getCount.
 */
package dots

// Stands for dotsindicator's ViewPager attacher Pager, under the names the tree's pager holders
// implement; the library-facing members map onto them.
interface PagerController : Pager {
    fun addPageChangeListener(onPageChangeListenerHelper: OnPageChangeListenerHelper)
    fun getCurrentPage(): Int
    fun setCurrentPage(index: Int)
    fun removePageChangeListener()
    fun hasPages(): Boolean

    override fun isNotEmpty(): Boolean = hasPages()

    override fun isEmpty(): Boolean = !hasPages()

    override fun getCurrentItem(): Int = getCurrentPage()

    /**
     * smoothScroll is dropped, and setCurrentPage alone decides how the page changes.
     */
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) = setCurrentPage(item)

    override fun removeOnPageChangeListener() = removePageChangeListener()

    override fun addOnPageChangeListener(onPageChangeListenerHelper: OnPageChangeListenerHelper) =
        addPageChangeListener(onPageChangeListenerHelper)
}
