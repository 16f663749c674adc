package com.solrinia.instagramdownloader.model.userdata

/**
 * Wraps one non-nullable Node, and equality follows that node's equals.
 */
data class TimelineMediaEdge(
    val node: Node
)
