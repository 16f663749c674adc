/*
 * Pairs a count with an edge list typed Any, and nothing ties count to the size of edges.
 */
package com.solrinia.instagramdownloader.model.userdata

data class EdgeMutualFollowedBy(
    val count: Int,
    val edges: List<Any>
)
