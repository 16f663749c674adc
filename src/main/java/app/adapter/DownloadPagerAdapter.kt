/*
 * Supplies ViewPager2 with the two batch pages, creating a new fragment whenever the adapter asks
 * for one.
 */
package app.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsStoriesFragment

/** The two pages of the batch downloads screen: posts (0) and stories/sequences (1). */
class DownloadPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment = when (position) {
        // Any position other than 0 gives the stories page, so the mapping holds only while
        // getItemCount stays at 2.
        0 -> BatchDownloadsPostsFragment()
        else -> BatchDownloadsStoriesFragment()
    }
}
