/*
 * Loads a profile's first page of posts and, on demand, later pages, publishing them through the
 * view model's uiState. The first load resets the paging fields, starts the stories lookup, maps
 * the profile reply to UserProfilePost items, and keeps the user id and cursor. The next-page call
 * reuses both and appends its posts. loadingMore and a cursor comparison keep overlapping or stale
 * pages out.
 */
package app.download

import app.uistate.ErrorState
import app.uistate.ListStates
import app.uistate.LoadedState
import app.util.AppUtils
import com.solrinia.instagramdownloader.data.network.CommonInstagramApi
import com.solrinia.instagramdownloader.model.user_post.UserProfilePost
import com.solrinia.instagramdownloader.utils.VideoUrls
import java.net.URLEncoder
import instagram.Edge
import instagram.EdgeOwnerToTimelineMedia
import instagram.InstagramModelBackupTwo

/**
 * Fetches a public profile's latest posts (Instagram web_profile_info, read with the backup
 * extractor's client) and publishes them on the batch screen's uiState: in progress, then the
 * posts (LoadedState), Empty when there are none, or an error. The page's cursor is kept for
 * [ProfilePostsNextPage]. The profile's stories are looked up too ([DownloadViewModel.stories]).
 */
suspend fun ProfilePostsCollector(viewModel: DownloadViewModel, userName: String) {
    viewModel.uiState.value = ListStates.InProgress
    // Reset before the request, so a failure leaves no cursor from the previous profile for the
    // next-page call.
    viewModel.userId = ""
    viewModel.nextCursor = ""
    viewModel.loadStories(userName)
    val url = "https://i.instagram.com/api/v1/users/web_profile_info/?username=" +
        URLEncoder.encode(userName.trim().removePrefix("@"), "UTF-8")
    // Any exception becomes an ErrorState carrying its message, or a fixed text when it has none.
    val response = try {
        AppUtils.fetchInstagramUrlsBackup(CommonInstagramApi.extractInstagramUrl(), url)
    } catch (e: Exception) {
        viewModel.uiState.value = ErrorState(e.message ?: "request failed")
        return
    }
    if (!response.isSuccessful) {
        // E.g. a 404 reply publishes ErrorState("http 404").
        viewModel.uiState.value = ErrorState("http ${response.code()}")
        return
    }
    val user = response.body()?.data?.user
    if (user == null) {
        viewModel.uiState.value = ErrorState("user not found")
        return
    }
    val posts = userPosts(user, userName)
    viewModel.userId = user.id.orEmpty()
    // Empty when there is no next page, which stops ProfilePostsNextPage.
    viewModel.nextCursor = nextCursor(user.edge_owner_to_timeline_media)
    // An existing user with no posts gives Empty rather than an empty LoadedState.
    viewModel.uiState.value = if (posts.isEmpty()) ListStates.Empty else LoadedState(posts)
}

/**
 * The next timeline page (GraphQL, 24 posts after the kept cursor), appended to the loaded posts.
 * Does nothing when no page is left or one is being fetched.
 */
suspend fun ProfilePostsNextPage(viewModel: DownloadViewModel) {
    // Runs only when posts are already loaded; any other state returns at once.
    val loaded = (viewModel.uiState.value as? LoadedState<*>)?.data as? List<*> ?: return
    val cursor = viewModel.nextCursor
    if (cursor.isEmpty() || viewModel.userId.isEmpty() || viewModel.loadingMore) return
    // Set before the request and cleared in finally, so a fetch that fails or returns early never
    // leaves it stuck.
    viewModel.loadingMore = true
    try {
        // The variables JSON carries the user id, a page size of 24 and the cursor, and is
        // URL-encoded.
        val variables = URLEncoder.encode("{\"id\":\"${viewModel.userId}\",\"first\":24,\"after\":\"$cursor\"}", "UTF-8")
        val url = "https://www.instagram.com/graphql/query/?doc_id=$TIMELINE_DOC_ID&variables=$variables"
        // A missing body or user ends the call quietly and leaves the posts as they are.
        val user = AppUtils.fetchInstagramUrlsBackup(CommonInstagramApi.extractInstagramUrl(), url).body()?.data?.user ?: return
        // The profile changed meanwhile: this page is not its.
        if (viewModel.nextCursor != cursor) return
        viewModel.nextCursor = nextCursor(user.edge_owner_to_timeline_media)
        // The profile name and picture come from the first loaded post and serve as fallbacks when
        // the page's user lacks them.
        val first = loaded.firstOrNull() as? UserProfilePost
        val more = userPosts(user, first?.profileName.orEmpty(), first?.profilePic)
        viewModel.uiState.value = LoadedState(loaded + more)
    } catch (e: Exception) {
        // The shown posts stay; the next scroll to the end tries again.
    } finally {
        viewModel.loadingMore = false
    }
}

/** The timeline query's doc id (the tree does not carry one: InstagramViewModel takes it as an argument). */
private const val TIMELINE_DOC_ID = "17888483320059182"

/**
 * E.g. has_next_page true with end_cursor abc gives abc; false or missing page info gives an empty
 * string.
 */
private fun nextCursor(page: EdgeOwnerToTimelineMedia?): String =
    if (page?.page_info?.has_next_page == true) page.page_info.end_cursor.orEmpty() else ""

private fun userPosts(user: InstagramModelBackupTwo.User, userName: String, profilePic: String? = null): List<UserProfilePost> =
    user.edge_owner_to_timeline_media?.edges.orEmpty().map { edge ->
        val node = edge.node
        // A carousel post yields one URL per child; a single post yields its own.
        val children: List<Edge> = (node.edge_sidecar_to_children as Edge.EdgeSidecarToChildren?)?.edges.orEmpty()
        val media = if (children.isNotEmpty()) children.map { it.node } else listOf(node)
        // Videos map to mp4 with video_url, and images to jpg with display_url.
        val urls = media.map { item ->
            if (item.is_video) VideoUrls("mp4", item.video_url) else VideoUrls("jpg", item.display_url)
        }
        val caption = (node.edge_media_to_caption as Edge.EdgeMediaToCaption?)
            ?.edges?.firstOrNull()?.node?.text.orEmpty()
        // The title is the caption's first 50 characters, or downloadedVideo when blank; likes
        // default to 0, and the post URL is empty without a shortcode.
        UserProfilePost(
            title = caption.take(50).ifBlank { "downloadedVideo" },
            postId = node.id,
            profileId = user.id.orEmpty(),
            profileName = user.username ?: userName,
            isMultiPost = urls.size > 1,
            totalLikes = node.edge_media_preview_like?.count ?: 0,
            postUrl = node.shortcode?.let { "https://www.instagram.com/p/$it/" }.orEmpty(),
            profilePic = user.profile_pic_url ?: profilePic.orEmpty(),
            lastVisited = System.currentTimeMillis(),
            imageDisplay = node.display_url,
            video_urls = urls,
            caption = caption
        )
    }
