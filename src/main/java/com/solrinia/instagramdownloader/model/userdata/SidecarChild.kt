/*
 * Describes one media item by its type name, size, display link, tagged users, owner, video flag
 * and sharing details.
 */
package com.solrinia.instagramdownloader.model.userdata

/**
 * Fields typed Any accept values of any shape, unchecked.
 */
data class SidecarChild(
    val __typename: String,
    val accessibility_caption: String,
    val dimensions: Dimensions,
    val display_url: String,
    val edge_media_to_tagged_user: EdgeMediaToTaggedUser,
    val fact_check_information: Any,
    val fact_check_overall_rating: Any,
    val gating_info: Any,
    val has_upcoming_event: Boolean,
    val id: String,
    val is_video: Boolean,
    val media_overlay_info: Any,
    val media_preview: String,
    val owner: Owner,
    val sharing_friction_info: SharingFrictionInfo,
    val shortcode: String
)
