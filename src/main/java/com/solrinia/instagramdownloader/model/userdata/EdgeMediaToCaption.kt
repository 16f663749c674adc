package com.solrinia.instagramdownloader.model.userdata

/**
 * Each CaptionEdge wraps exactly one CaptionNode, and an empty list means there are no nodes.
 */
data class EdgeMediaToCaption(
    val edges: List<CaptionEdge>
)
