/*
 * Holds only a list of RelatedProfileEdge values, with no count or paging field.
 */
package com.solrinia.instagramdownloader.model.userdata

data class EdgeRelatedProfiles(
    val edges: List<RelatedProfileEdge>
)
