/*
 * Sets each tab's text from titles by position; a position past the end of the list gives an empty
 * title rather than an exception.
 */
package app.batchdownload

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Tab titles for a TabLayoutMediator (kind 2: batch downloads posts/sequences): tab i gets titles[i]. */
class TabConfigStrategy(
    @JvmField val titles: List<String>,
    @JvmField val kind: Int,
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            else -> tab.text = titles.getOrNull(position).orEmpty()
        }
    }
}
