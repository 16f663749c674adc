package app.batchdownload

import app.uistate.LoadedState
import app.uistate.ResultWrapper
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

class DataUpdateCoroutine(
    val fragment: BatchDownloadsPostsFragment,
    val result: ResultWrapper,
) {

    suspend fun run(): Any {
        val adapter = this.fragment.adapter
        // Without an adapter the result is dropped. result must be a LoadedState, or the cast throws.
        if(adapter != null) {
            val posts = (this.result as LoadedState<List<com.solrinia.instagramdownloader.model.user_post.UserProfilePost>>).data
            adapter.posts = posts
            adapter.notifyDataSetChanged()
        }
        return Unit
    }

}
