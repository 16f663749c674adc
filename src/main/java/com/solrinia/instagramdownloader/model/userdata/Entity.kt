/*
 * Pairs a hashtag, typed Any and so unchecked at compile time, with one mentioned user.
 */
package com.solrinia.instagramdownloader.model.userdata

data class Entity(
    val hashtag: Any,
    val user: MentionedUser
)
