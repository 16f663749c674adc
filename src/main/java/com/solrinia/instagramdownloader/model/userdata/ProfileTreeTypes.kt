/*
 * Declares small immutable value types for the profile tree. Count types carry only a total, and
 * the timeline and collection types add raw edges and paging data.
 */
package com.solrinia.instagramdownloader.model.userdata

// Further types of the profile tree; fields follow the JSON keys.

data class Data(val user: User)

/**
 * video_dash_manifest is nullable Any, so it may be absent or have any shape.
 */
data class DashInfo(val is_dash_eligible: Boolean, val number_of_qualities: Int, val video_dash_manifest: Any?)

data class Dimensions(val height: Int, val width: Int)

data class EdgeLikedBy(val count: Int)

data class EdgeFollow(val count: Int)

data class EdgeFollowedBy(val count: Int)

data class BiographyWithEntities(val entities: List<Entity>, val raw_text: String)

data class EdgeFelixVideoTimeline(val count: Int, val edges: List<Any>, val page_info: PageInfo)

data class EdgeMediaCollections(val count: Int, val edges: List<Any>, val page_info: PageInfoX)
