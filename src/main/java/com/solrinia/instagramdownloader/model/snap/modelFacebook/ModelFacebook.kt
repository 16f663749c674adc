package com.solrinia.instagramdownloader.model.snap.modelFacebook

import androidx.annotation.Keep

/**
 * Gson model of the snapx Facebook answer. Nothing in the app reads its fields, so the body is
 * kept as parsed JSON (status_code 0 means success).
 */
@Keep
data class ModelFacebook(
    val status_code: Int,
    val data: Map<String, Any?>?
)
