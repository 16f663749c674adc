/*
 * Engagement counters for a post; only play_count is untyped Any.
 */
package com.solrinia.instagramdownloader.model.snap.modelInstagram

import androidx.annotation.Keep

@Keep
data class Stats(
    val comment_count: Int,
    val like_count: Int,
    val play_count: Any,
    val view_count: Int,
)
