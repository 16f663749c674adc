package com.solrinia.instagramdownloader.model.userdata

/**
 * Each EdgeXX wraps one NodeXX. Callers should expect this list to be empty.
 */
data class EdgeMediaToTaggedUser(
    val edges: List<EdgeXX>
)
