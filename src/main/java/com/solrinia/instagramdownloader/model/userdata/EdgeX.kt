package com.solrinia.instagramdownloader.model.userdata

/**
 * node is non-nullable, and the generated equals and hashCode defer to NodeX's own.
 */
data class EdgeX(
    val node: NodeX
)
