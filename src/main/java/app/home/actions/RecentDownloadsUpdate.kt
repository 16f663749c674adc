/*
 * Rebuilds the recent-downloads list. It picks a layout manager from the item count and installs a
 * fresh MediaAdapter whose click callback holds the same items. It then fills that adapter and
 * redraws it.
 */
package app.home.actions

import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import app.adapter.MediaAdapter
import app.media.Profile

import state.ProfilesLoaded
import state.ProfilesState

import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment

import app.clicks.ItemClickCallback

class RecentDownloadsUpdate(
    private val fragment: HomeFragment,
    private val items: ArrayList<Profile>,
    private val host: FragmentActivity,
    private val profilesState: ProfilesState
) {
    /**
     * Touches views, so it must run on the main thread; the profiles observer calls it inside
     * withContext(Dispatchers.Main).
     */
    fun update() {
        // A single horizontal row for up to four items, a horizontal grid of four rows beyond that
        fragment.binding.rvRecentalyDownloaded.layoutManager =
            if (items.size <= 4)
                // Horizontal, not reversed, matching the grid below.
                LinearLayoutManager(fragment.context, LinearLayoutManager.HORIZONTAL, false)
            else
                GridLayoutManager(fragment.context, 4, GridLayoutManager.HORIZONTAL, false)
        fragment.mediaAdapter =
            MediaAdapter(
                ItemClickCallback(
                    host,
                    fragment,
                    items,
                    5
                )
            )
        fragment.binding.rvRecentalyDownloaded.adapter = fragment.mediaAdapter
        // The cast throws unless profilesState is a ProfilesLoaded; the observer passes only a
        // loaded state.
        Log.d(
            "POQWEIAKLSJDJASD",
            "profilesState list: ${(profilesState as ProfilesLoaded).data}"
        )
        // itemList is set only after the adapter is attached, and notifyDataSetChanged then
        // redraws every row.
        fragment.mediaAdapter?.apply {
            itemList = items
            notifyDataSetChanged()
        }
    }
}
