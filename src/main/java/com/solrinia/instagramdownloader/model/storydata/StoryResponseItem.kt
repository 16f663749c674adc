/*
 * Describes one story entry by its download_url, image, video and type strings.
 */
package com.solrinia.instagramdownloader.model.storydata

import androidx.annotation.Keep

@Keep
data class StoryResponseItem(
    val download_url: String,
    val image: String,
    val type: String,
    val video: String
)
