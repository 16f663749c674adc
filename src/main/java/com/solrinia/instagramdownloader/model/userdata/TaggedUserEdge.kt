package com.solrinia.instagramdownloader.model.userdata

/**
 * node is non-nullable, and equality follows TaggedUserNode's equals.
 */
data class TaggedUserEdge(
    val node: TaggedUserNode
)
