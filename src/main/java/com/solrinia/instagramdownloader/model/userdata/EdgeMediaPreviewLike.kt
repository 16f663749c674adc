/*
 * Holds a single Int count as an immutable data class value.
 */
package com.solrinia.instagramdownloader.model.userdata

data class EdgeMediaPreviewLike(
    val count: Int
)
