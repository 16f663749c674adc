/*
 * Pairs a display URL with a video URL; both are vars with defaults, so they can be set after
 * construction.
 */
package com.solrinia.instagramdownloader.model

import androidx.annotation.Keep

@Keep
data class JsDataJson(
    var displayUrl: String = "",
    var videoUrl: String = ""

)
