package com.solrinia.instagramdownloader.model.userdata

/**
 * Each EdgeXXXXXX holds exactly one non-null NodeXXXXXX, and the list may be empty.
 */
data class EdgeSidecarToChildren(
    val edges: List<EdgeXXXXXX>
)
