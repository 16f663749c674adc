package com.solrinia.instagramdownloader.model.userdata

/**
 * Each SidecarChildEdge holds exactly one non-null SidecarChild, and the list may be empty.
 */
data class EdgeSidecarToChildren(
    val edges: List<SidecarChildEdge>
)
