package com.solrinia.instagramdownloader.model.userdata

/**
 * Each EdgeX wraps exactly one NodeX, and an empty list means there are no nodes.
 */
data class EdgeMediaToCaption(
    val edges: List<EdgeX>
)
