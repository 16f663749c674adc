package com.solrinia.instagramdownloader.model.userdata

/**
 * Wraps one non-nullable SidecarChild, and equality follows that node's equals.
 */
data class SidecarChildEdge(
    val node: SidecarChild
)
