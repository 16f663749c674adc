/*
 * Holds one media URL with its extension; isSelected starts true and can change.
 */
package com.solrinia.instagramdownloader.utils

import androidx.annotation.Keep

@Keep
data class VideoUrls(
    val ext: String,
    val url: String,
    var isSelected:Boolean=true
)
