/*
 * Turns a fetched story response into a VideoApiData record with one media entry per story item,
 * taking the account name from the story link.
 */
package app.download

import com.solrinia.instagramdownloader.model.storydata.StoryResponse
import com.solrinia.instagramdownloader.utils.VideoApiData
import com.solrinia.instagramdownloader.utils.VideoUrls
import java.util.UUID

fun InstagramViewModel.BuildStoryVideoData(url: String, response: StoryResponse): VideoApiData {
    val videoUrls = mutableListOf<VideoUrls>()
    val regex = """/stories/([^/]+)/""".toRegex()
    val matchResult = regex.find(url)
    // For a link like .../stories/someuser/123, group 1 gives someuser; if nothing matches, the
    // name is empty.
    val userField = matchResult?.groupValues?.get(1) ?: ""
    // Items typed video become mp4 entries with the video URL; any other type becomes jpg with the
    // image URL.
    response.forEach { item ->
        videoUrls.add(
            VideoUrls(
                ext = if (item.type == "video") "mp4" else "jpg",
                url = if (item.type == "video") item.video else item.image
            )
        )
    }
    // The response needs at least one item, because the preview image is the first entry's URL.
    return VideoApiData(
        status = "success",
        description = "instagram",
        extractor = "instagram",
        title = System.currentTimeMillis().toString() + "_data",
        video_image_url = videoUrls[0].url,
        duration = "",
        cookie = "",
        video_urls = videoUrls,
        isFirst = false,
        profileId = System.currentTimeMillis().toString(),
        profileName = userField,
        postId = UUID.randomUUID().toString(),
        postUrl = url,
        profilePic = "",
        caption = "",
        thumbnail = ""
    )
}
