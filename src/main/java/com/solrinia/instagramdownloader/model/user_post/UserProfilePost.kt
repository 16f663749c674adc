/*
 * Holds one post's details as a data class, so equals, hashCode and copy() cover every constructor
 * field, including the video_urls list.
 */
package com.solrinia.instagramdownloader.model.user_post

import androidx.annotation.Keep
import com.solrinia.instagramdownloader.utils.VideoUrls

@Keep
data class UserProfilePost(
    var title: String = "downloadedVideo",
    var postId: String = "",
    var profileId: String ,
    val profileName: String,
    var isMultiPost: Boolean = false,
    var downloadedAt: Long = 0,
    var totalLikes: Int = 0,
    var postUrl: String = "",
    var downloadId: String = "",
    var profilePic: String = "",
    var lastVisited: Long = 0,
    var imageDisplay: String = "",
    var video_urls: List<VideoUrls> = emptyList(),
    val caption: String = ""
) {
}
