/*
 * Refreshes the single-profile downloads screen. When the fragment holds downloaded items, it
 * leaves selection mode and reloads the list for the current filter. Otherwise it shows the empty
 * state with a message that matches that filter. The filter comes from spanCount, where 0, 1 and 2
 * pick all items, videos and images.
 */
package app.profile.downloads

import android.util.Log
import app.util.AppUtils
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment

class CompletePostInfoCoroutine(
    private val fragment: SingleProfileDownloadsFragment
) {

    suspend fun invoke() {
        if (!fragment.downloadedItems.isEmpty()) {
            val adapter = fragment.adapter
            if (adapter != null) {
                val clearSelection = false
                val selectionMode = false
                adapter.selectionMode = selectionMode
                val selectedItems = adapter.selectedItems
                // Clearing before counting means count is always 0, so the listener learns that
                // selection ended with nothing selected.
                selectedItems.clear()
                val count = selectedItems.count()
                adapter.selectionListener.updateState(
                    selectionMode, count, clearSelection, selectedItems
                )
                // Full refresh so every row drops its selection look.
                adapter.notifyDataSetChanged()
            }
            // A spanCount other than 0, 1 or 2 reloads nothing.
            when (fragment.spanCount) {
                0 -> fragment.loadDownloads()
                1 -> fragment.showVideos()
                2 -> fragment.showImages()
            }
        } else {
            Log.i("InstagramExtractor", "completePostInfoList in empty")
            AppUtils.showView(fragment.binding.emptyState)
            AppUtils.hideView(fragment.binding.rvSingleProfileDownloads)
            // Any other spanCount leaves the previous message text in place.
            when (fragment.spanCount) {
                0 -> fragment.binding.tvEmptyMessage.text = fragment.getString(R.string.this_profile_does_not_have_any_downloads)
                1 -> fragment.binding.tvEmptyMessage.text = fragment.getString(R.string.this_profile_does_not_have_any_video_downloads)
                2 -> fragment.binding.tvEmptyMessage.text = fragment.getString(R.string.this_profile_does_not_have_any_photo_downloads)
            }
        }
    }
}
