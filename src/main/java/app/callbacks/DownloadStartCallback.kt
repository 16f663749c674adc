/*
 * Runs the same enqueue as the path without a permission: the post URL and resolved URLs go to the
 * fragment's download view model, with false as the fourth argument and a HomeDownloadCallback of
 * kind 0 for the result.
 */
package app.callbacks

import androidx.fragment.app.FragmentActivity
import app.home.actions.HomeDownloadCallback
import com.solrinia.instagramdownloader.ui.fragments.home.HomeFragment
import com.solrinia.instagramdownloader.utils.VideoApiData

/**
 * Starts the download of a fetched post once storage may be written (kind 1: home, Android 10 and
 * older, run from the permission result): the same enqueue as home does without a permission.
 */
class DownloadStartCallback(
    private val fragment: HomeFragment,
    private val activity: FragmentActivity,
    private val data: VideoApiData,
    private val resolvedUrls: ArrayList<String>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The download is skipped if the fragment was detached while the permission dialog was up.
        if (!fragment.isAdded) return
        fragment.downloadViewModel.enqueueDownload(
            activity,
            data.postUrl,
            resolvedUrls,
            false,
            HomeDownloadCallback(fragment, activity, 0)
        )
    }
}
