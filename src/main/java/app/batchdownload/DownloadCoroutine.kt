package app.batchdownload

import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

class DownloadCoroutine(
    val f: BatchDownloadsPostsFragment,
) {

    suspend fun run(): Any {
        // Refetches posts for the last URL stored in the view model.
        val url = this.f.downloadViewModel.lastUrl
        BatchDownloadsPostsFragment.collectUserName(this.f, url)
        return Unit
    }

}
