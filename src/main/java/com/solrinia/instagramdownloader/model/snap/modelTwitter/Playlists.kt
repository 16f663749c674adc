/*
 * Describes one variant by its playlist_url, resolution label and file strings.
 */
package com.solrinia.instagramdownloader.model.snap.modelTwitter

import androidx.annotation.Keep

@Keep
data class Playlists(
    val files: List<String>,
    val playlist_url: String,
    val resolution: String
)
