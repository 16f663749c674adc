// Stands for com.tbuonomo.viewpagerdotsindicator.DotsIndicator (dotsindicator library): a row of page dots that follows a ViewPager2.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** One dot per page of the attached ViewPager2; the current one is wider and in the selected colour. */
class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Colours and sizes are fixed and attrs is ignored, unlike the library, which reads dot
     * colours and sizes from XML attributes.
     */
    private val dotsColor: Int = Color.parseColor("#D9D9D9")
    private val selectedDotColor: Int = Color.parseColor("#FB7E6A")

    private val density = resources.displayMetrics.density
    private val dotSize = (8 * density).toInt()
    private val dotSpacing = (4 * density).toInt()
    private val selectedWidthFactor = 2.5f

    private var pager: ViewPager2? = null
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    private var dataObserver: RecyclerView.AdapterDataObserver? = null
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /** Follows [viewPager]: the pager needs its adapter before this is called. */
    fun attachTo(viewPager: ViewPager2) {
        val adapter = viewPager.adapter ?: throw IllegalStateException(
            "Please set an adapter to the view pager (1 or 2) or the recycler before initializing the dots indicator"
        )
        detach()
        pager = viewPager
        val callback = object : ViewPager2.OnPageChangeCallback() {
            // Dots change only when a page is selected, while the library's indicator also widens
            // and narrows them as the pages scroll.
            override fun onPageSelected(position: Int) = refreshDots()
        }
        viewPager.registerOnPageChangeCallback(callback)
        pageCallback = callback
        val observer = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = refreshDots()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refreshDots()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refreshDots()
        }
        adapter.registerAdapterDataObserver(observer)
        dataObserver = observer
        observedAdapter = adapter
        refreshDots()
    }

    private fun detach() {
        pageCallback?.let { pager?.unregisterOnPageChangeCallback(it) }
        dataObserver?.let { observedAdapter?.unregisterAdapterDataObserver(it) }
        pageCallback = null
        dataObserver = null
        observedAdapter = null
        pager = null
    }

    private fun refreshDots() {
        val viewPager = pager ?: return
        val count = viewPager.adapter?.itemCount ?: 0
        while (childCount < count) addView(newDot())
        while (childCount > count) removeViewAt(childCount - 1)
        val current = viewPager.currentItem
        for (i in 0 until childCount) {
            val dot = getChildAt(i)
            val selected = i == current
            val params = dot.layoutParams as LayoutParams
            params.width = if (selected) (dotSize * selectedWidthFactor).toInt() else dotSize
            params.height = dotSize
            dot.layoutParams = params
            (dot.background as GradientDrawable).setColor(if (selected) selectedDotColor else dotsColor)
            dot.setOnClickListener { viewPager.setCurrentItem(i, true) }
        }
    }

    private fun newDot(): View {
        val dot = View(context)
        dot.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = dotSize / 2f
            setColor(dotsColor)
        }
        dot.layoutParams = LayoutParams(dotSize, dotSize).apply {
            setMargins(dotSpacing, 0, dotSpacing, 0)
        }
        return dot
    }
}
