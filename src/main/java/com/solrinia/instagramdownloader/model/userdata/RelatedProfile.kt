/*
 * Holds a profile's names, id, picture link and status flags.
 */
package com.solrinia.instagramdownloader.model.userdata

data class RelatedProfile(
    val full_name: String,
    val id: String,
    val is_private: Boolean,
    val is_verified: Boolean,
    val profile_pic_url: String,
    val username: String
)
