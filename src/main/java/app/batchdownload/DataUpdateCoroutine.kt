package app.batchdownload

import app.uistate.LoadedState
import app.uistate.ResultWrapper
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsPostsFragment

class DataUpdateCoroutine(
    val f: BatchDownloadsPostsFragment,
    val p1: ResultWrapper,
) {

    suspend fun run(): Any {
        val adapter = this.f.adapter
        // Without an adapter the result is dropped. p1 must be a LoadedState, or the cast throws.
        if(adapter != null) {
            val posts = (this.p1 as LoadedState<List<com.solrinia.instagramdownloader.model.user_post.UserProfilePost>>).data
            adapter.posts = posts
            adapter.notifyDataSetChanged()
        }
        return Unit
    }

}
