package app.profile.downloads

import android.util.Log
import androidx.fragment.app.K_2
import com.solrinia.instagramdownloader.databinding.FragmentSingleProfileDownloadsBinding
import app.media.Profile
import app.state.DownloadStateSuccess
import app.state.DownloadStatus
import app.util2.AppUtils
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * Requests the profile's downloads, then collects download states until the coroutine is
 * cancelled. collectLatest cancels handling of a state once a newer one arrives.
 */
suspend fun loadProfile(fragment: SingleProfileDownloadsFragment, profileArgs: Profile, activity: K_2, binding: FragmentSingleProfileDownloadsBinding) {
    val f = fragment
    val c = binding
    val mainViewModel = f.mainViewModel
    val profileId = profileArgs.profileId
    mainViewModel.loadProfileDownloads(profileId)
    f.mainViewModel.download.collectLatest { status ->
        Log.i("single_prof", "came to collect with")
        if (status is DownloadStateSuccess) {
            fragment.downloadedItems.clear()
            val textView = c.rvSingleProfileDownloads
            // 0 is View.VISIBLE and 8 is View.GONE.
            textView.visibility = 0
            val textView2 = c.emptyState
            textView2.visibility = 8
            // The list is replaced and the filter applied on the main thread.
            withContext(Dispatchers.Main) {
                fragment.downloadedItems.clear()
                fragment.downloadedItems = status.items.toMutableList()
                // spanCount 1 shows videos, 2 shows images, and any other value loads all
                // downloads.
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
            AppUtils.hideView(c.rvSingleProfileDownloads)
        } else if (status == DownloadStatus.EMPTY) {
            fragment.downloadedItems.clear()
            c.tvCount.text = fragment.getString(2132017301, "0")
            c.rvSingleProfileDownloads.visibility = 8
            val textView3 = c.emptyState
            textView3.visibility = 0
            c.tvFilter.text = ""
            val adapter = fragment.adapter
            // This leaves selection mode so no selection stays active over an empty list.
            if (adapter != null && adapter.selectionMode) {
                adapter.toggleSelectionMode()
            }
        } else {
            // Any state other than success, loading or empty throws and ends the collection.
            throw NoWhenBranchMatchedException()
        }
    }
}
