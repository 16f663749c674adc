/*
 * Holds one post's media data: text fields, preview image, duration, cookie, a list of VideoUrls,
 * and profile and post details.
 */
package com.solrinia.instagramdownloader.utils

import androidx.annotation.Keep

@Keep
data class VideoApiData(
    val status: String,
    val description: String,
    val extractor: String,
    val title: String,
    val video_image_url: String,
    val duration: String,
    val cookie: String,
    val video_urls: List<VideoUrls>,
    var isFirst: Boolean = true,
    var profileId: String,
    val profileName: String,
    val postId:String?="3509964769658732540",
    val postUrl: String="",
    val profilePic: String="",
    val caption: String="",
    val thumbnail: String="",
    val isCarousel: Boolean=false,
)
