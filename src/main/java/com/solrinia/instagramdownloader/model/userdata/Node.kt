/*
 * Holds the fields of one media entry as an immutable value, with nested parts such as owner,
 * location, dimensions, captions, likes, comments and tagged users kept in their own types.
 */
package com.solrinia.instagramdownloader.model.userdata

/**
 * As a data class with every property in its constructor, equals, hashCode, copy and toString take
 * all of them into account. Properties typed Any or List<Any> need a cast before specific use, and
 * every property is declared non-null.
 */
data class Node(
    val __typename: String,
    val accessibility_caption: Any,
    val coauthor_producers: List<Any>,
    val comments_disabled: Boolean,
    val dash_info: DashInfo,
    val dimensions: Dimensions,
    val display_url: String,
    val edge_liked_by: EdgeLikedBy,
    val edge_media_preview_like: EdgeMediaPreviewLike,
    val edge_media_to_caption: EdgeMediaToCaption,
    val edge_media_to_comment: EdgeMediaToComment,
    val edge_media_to_tagged_user: EdgeMediaToTaggedUser,
    val encoding_status: Any,
    val fact_check_information: Any,
    val fact_check_overall_rating: Any,
    val felix_profile_grid_crop: Any,
    val gating_info: Any,
    val has_audio: Boolean,
    val has_upcoming_event: Boolean,
    val id: String,
    val is_published: Boolean,
    val is_video: Boolean,
    val like_and_view_counts_disabled: Boolean,
    val location: Location,
    val media_overlay_info: Any,
    val media_preview: String,
    val nft_asset_info: Any,
    val owner: Owner,
    val pinned_for_users: List<Any>,
    val product_type: String,
    val sharing_friction_info: SharingFrictionInfo,
    val shortcode: String,
    val taken_at_timestamp: Int,
    val thumbnail_resources: List<ThumbnailResource>,
    val thumbnail_src: String,
    val title: String,
    val tracking_token: String,
    val video_duration: Double,
    val video_url: String,
    val video_view_count: Int,
    val viewer_can_reshare: Boolean
)
