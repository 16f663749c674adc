/*
 * Holds one item's author, cover, description, title, view count and its list of playlist
 * variants.
 */
package com.solrinia.instagramdownloader.model.snap.modelTwitter

import androidx.annotation.Keep

@Keep
data class Data(
    val author: String,
    val cover_url: String,
    val description: String,
    val playlists: List<Playlists>,
    val title: String,
    val view_count: Int
)
