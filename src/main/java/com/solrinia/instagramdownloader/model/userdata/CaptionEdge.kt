package com.solrinia.instagramdownloader.model.userdata

/**
 * node is non-nullable, and the generated equals and hashCode defer to CaptionNode's own.
 */
data class CaptionEdge(
    val node: CaptionNode
)
