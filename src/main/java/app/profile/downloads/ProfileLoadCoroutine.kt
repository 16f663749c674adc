/*
 * Requests a profile's downloads from the view model, then collects the view model's download
 * state flow and updates the screen for each state. A success replaces the fragment's item list
 * and renders it in the current filter mode. Loading hides the list. Empty resets the count and
 * the filter label, and leaves selection mode.
 */
package app.profile.downloads

import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.databinding.FragmentSingleProfileDownloadsBinding
import app.media.Profile
import app.state.DownloadStateSuccess
import app.state.DownloadStatus
import app.util.AppUtils
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

suspend fun loadProfile(fragment: SingleProfileDownloadsFragment, profileArgs: Profile, activity: FragmentActivity, binding: FragmentSingleProfileDownloadsBinding) {
    val mainViewModel = fragment.mainViewModel
    val profileId = profileArgs.profileId
    mainViewModel.loadProfileDownloads(profileId)
    // collectLatest cancels the block still running for an earlier state when a new state arrives,
    // for example one suspended in withContext.
    fragment.mainViewModel.download.collectLatest { status ->
        Log.i("single_prof", "came to collect with")
        if (status is DownloadStateSuccess) {
            fragment.downloadedItems.clear()
            binding.rvSingleProfileDownloads.visibility = View.VISIBLE
            binding.emptyState.visibility = View.GONE
            withContext(Dispatchers.Main) {
                fragment.downloadedItems.clear()
                fragment.downloadedItems = status.items.toMutableList()
                // spanCount 1 shows videos only and 2 shows images only. Any other value, such as
                // the 0 set by the all filter, loads everything.
                when (fragment.spanCount) {
                    1 -> {
                        fragment.showVideos()
                    }
                    2 -> {
                        fragment.showImages()
                    }
                    else -> {
                        fragment.loadDownloads()
                    }
                }
            }
        } else if (status == DownloadStatus.LOADING) {
            AppUtils.hideView(binding.rvSingleProfileDownloads)
        } else if (status == DownloadStatus.EMPTY) {
            fragment.downloadedItems.clear()
            // The count text is the formatted string resource with "0" as its argument.
            binding.tvCount.text = fragment.getString(2132017301, "0")
            binding.rvSingleProfileDownloads.visibility = View.GONE
            binding.emptyState.visibility = View.VISIBLE
            binding.tvFilter.text = ""
            val adapter = fragment.adapter
            if (adapter != null && adapter.selectionMode) {
                adapter.toggleSelectionMode()
            }
        } else {
            // Any state other than a success, LOADING or EMPTY ends collection with this
            // exception.
            throw NoWhenBranchMatchedException()
        }
    }
}
