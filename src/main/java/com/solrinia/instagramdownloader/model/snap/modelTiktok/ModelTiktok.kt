/*
 * Flat record of TikTok video metadata, nearly all strings, including several alternative download
 * and thumbnail links.
 */
package com.solrinia.instagramdownloader.model.snap.modelTiktok

import androidx.annotation.Keep

/**
 * Keep tells R8 and ProGuard not to strip or rename this class.
 */
@Keep
data
class ModelTiktok(
    val audition_duration: Any,
    val auth_avatar: String,
    val auth_id: String,
    val aweme_id: String,
    val cache: String,
    val create_time: String,
    val des: String,
    val dl: String,
    val music: String,
    val name: String,
    val original_video_link: String,
    val play_count: String,
    val rapidcdn_link: String,
    val snapxcdn: String,
    val status: String,
    val thumbnail: String,
    val url: String,
    val video_id: String,
    val video_link: String,
    val video_thumbnail: String
)
