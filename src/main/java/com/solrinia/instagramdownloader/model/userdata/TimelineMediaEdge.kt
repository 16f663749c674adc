package com.solrinia.instagramdownloader.model.userdata

/**
 * Wraps one non-nullable NodeXXX, and equality follows that node's equals.
 */
data class TimelineMediaEdge(
    val node: NodeXXX
)
