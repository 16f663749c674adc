/*
 * Pairs a Data payload with an integer status_code at top level.
 */
package com.solrinia.instagramdownloader.model.snap.modelTwitter

import androidx.annotation.Keep

@Keep
data class ModelTwitter(
    val data: Data,
    val status_code: Int
)
