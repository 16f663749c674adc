/*
 * Holds one image rendition: its pixel height, width and URL.
 */
package com.solrinia.instagramdownloader.model.snap.modelInstagram

import androidx.annotation.Keep

@Keep
data class ImageSize(
    val height: Int,
    val url: String,
    val width: Int,
)
