package com.solrinia.instagramdownloader.model.userdata

/**
 * Each TaggedUserEdge wraps one TaggedUserNode. Callers should expect this list to be empty.
 */
data class EdgeMediaToTaggedUser(
    val edges: List<TaggedUserEdge>
)
