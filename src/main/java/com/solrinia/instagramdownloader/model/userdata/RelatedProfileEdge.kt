/*
 * Wraps one RelatedProfile in a node field and carries no other data.
 */
package com.solrinia.instagramdownloader.model.userdata

data class RelatedProfileEdge(
    val node: RelatedProfile
)
