package com.solrinia.instagramdownloader.model.userdata

/**
 * Wraps one non-nullable NodeXXXXXX, and equality follows that node's equals.
 */
data class EdgeXXXXXX(
    val node: NodeXXXXXX
)
