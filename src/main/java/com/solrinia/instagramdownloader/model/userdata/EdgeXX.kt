package com.solrinia.instagramdownloader.model.userdata

/**
 * node is non-nullable, and equality follows NodeXX's equals.
 */
data class EdgeXX(
    val node: NodeXX
)
