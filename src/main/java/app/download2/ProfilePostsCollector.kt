package app.download2

import app.uistate.ErrorState
import app.uistate.ListStates
import app.uistate.LoadingState
import app.util2.AppUtils
import com.solrinia.instagramdownloader.data.network.CommonInstagramApi
import com.solrinia.instagramdownloader.model.user_post.UserProfilePost
import com.solrinia.instagramdownloader.utils.VideoUrls
import java.net.URLEncoder
import unnamed.Edge

/**
 * Fetches a public profile's latest posts (Instagram web_profile_info, read with the backup
 * extractor's client) and publishes them on the batch screen's uiState: in progress, then the
 * posts (LoadingState), Empty when there are none, or an error.
 */
suspend fun ProfilePostsCollector(viewModel: DownloadViewModel, userName: String) {
    viewModel.uiState.value = ListStates.InProgress
    val url = "https://i.instagram.com/api/v1/users/web_profile_info/?username=" +
        URLEncoder.encode(userName.trim().removePrefix("@"), "UTF-8")
    val response = try {
        AppUtils.fetchInstagramUrlsBackup(CommonInstagramApi.extractInstagramUrl(), url)
    } catch (e: Exception) {
        viewModel.uiState.value = ErrorState(e.message ?: "request failed")
        return
    }
    if (!response.isSuccessful) {
        viewModel.uiState.value = ErrorState("http ${response.code()}")
        return
    }
    val user = response.body()?.data?.user
    if (user == null) {
        viewModel.uiState.value = ErrorState("user not found")
        return
    }
    val posts = user.edge_owner_to_timeline_media?.edges.orEmpty().map { edge ->
        val node = edge.node
        val children: List<Edge> = (node.edge_sidecar_to_children as Edge.EdgeSidecarToChildren?)?.edges.orEmpty()
        val media = if (children.isNotEmpty()) children.map { it.node } else listOf(node)
        val urls = media.map { item ->
            if (item.is_video) VideoUrls("mp4", item.video_url) else VideoUrls("jpg", item.display_url)
        }
        val caption = (node.edge_media_to_caption as Edge.EdgeMediaToCaption?)
            ?.edges?.firstOrNull()?.node?.text.orEmpty()
        UserProfilePost(
            title = caption.take(50).ifBlank { "downloadedVideo" },
            postId = node.id,
            profileId = user.id.orEmpty(),
            profileName = user.username ?: userName,
            isMultiPost = urls.size > 1,
            totalLikes = node.edge_media_preview_like?.count ?: 0,
            postUrl = node.shortcode?.let { "https://www.instagram.com/p/$it/" }.orEmpty(),
            profilePic = user.profile_pic_url.orEmpty(),
            lastVisited = System.currentTimeMillis(),
            imageDisplay = node.display_url,
            video_urls = urls,
            caption = caption
        )
    }
    viewModel.uiState.value = if (posts.isEmpty()) ListStates.Empty else LoadingState(posts)
}
