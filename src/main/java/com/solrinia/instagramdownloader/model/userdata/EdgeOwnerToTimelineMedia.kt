/*
 * Bundles a count, typed TimelineMediaEdge items and PageInfo, with count stored apart from
 * edges.size.
 */
package com.solrinia.instagramdownloader.model.userdata

data class EdgeOwnerToTimelineMedia(
    val count: Int,
    val edges: List<TimelineMediaEdge>,
    val page_info: PageInfo
)
