/*
 * Passes the download view model's last URL, with the fragment, to
 * BatchDownloadsPostsFragment.collectUserName, then returns Unit.
 */
package app.batchdownload

import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

class DownloadCoroutine(
    val fragment: BatchDownloadsPostsFragment,
) {

    suspend fun run(): Any {
        val url = this.fragment.downloadViewModel.lastUrl
        BatchDownloadsPostsFragment.collectUserName(this.fragment, url)
        return Unit
    }

}
