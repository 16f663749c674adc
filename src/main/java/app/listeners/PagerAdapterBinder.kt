/*
 * Adapts the AppUtils dots helper to two pager kinds. Kind 0 treats the container as a ViewPager2
 * with a RecyclerView adapter, and every other kind treats it as a ViewPager with a PagerAdapter.
 * The same kind drives creating the source, reading the adapter and registering the observer,
 * since each step casts to that kind's types.
 */
package app.listeners

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.billing2.TaggedHolder
import app.util.AdPagerHelper
import app.util3.AppUtils
import dots.DotsSource

class PagerAdapterBinder(private val kind: Int) : AppUtils() {

    override fun createDotsSource(container: ViewGroup, adapter: Any?): DotsSource =
        when (kind) {
            0 -> TaggedHolder(container as ViewPager2)
            else -> AdPagerHelper().apply { adPagerHost = container as ViewPager }
        }

    override fun getAdapter(dotsWrapper: ViewGroup): Any? = when (kind) {
        0 -> (dotsWrapper as ViewPager2).adapter
        else -> (dotsWrapper as ViewPager).adapter
    }

    override fun addPageListener(dotsWrapper: ViewGroup, adapter: Any?, listener: FunctionDispatcher) {
        when (kind) {
            // If the adapter is not the type expected for kind, this throws ClassCastException. A
            // null adapter fails the cast as well.
            0 -> (adapter as RecyclerView.Adapter<*>).registerAdapterDataObserver(AdapterDataObserver(listener, 0))
            else -> (adapter as PagerAdapter).registerDataSetObserver(TabDataSetObserver(listener, 0))
        }
    }
}
