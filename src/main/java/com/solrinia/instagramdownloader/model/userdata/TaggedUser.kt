/*
 * Holds one user tagged on a post. It overrides equals, hashCode and toString by hand, covering
 * the same six constructor properties that data-class generation would use, in the same order.
 */
package com.solrinia.instagramdownloader.model.userdata

/**
 * A new constructor field is ignored by these hand-written overrides unless it is added to each
 * one.
 */
data class TaggedUser(
    val followed_by_viewer: Boolean,
    val full_name: String,
    val id: String,
    val is_verified: Boolean,
    val profile_pic_url: String,
    val username: String,
) {


    /**
     * Hashes all six fields, and equals below compares the same six, so both must change together.
     */
    override fun hashCode(): Int {
        // 31 * result can overflow, but Int arithmetic wraps silently, which is harmless for a
        // hash.
        var result = followed_by_viewer.hashCode()
        // Worked example: with followed_by_viewer false and full_name "a", the result starts at
        // 1237 (false's hash), then becomes 31 * 1237 + 97 = 38444 before id is mixed in.
        result = 31 * result + full_name.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + is_verified.hashCode()
        result = 31 * result + profile_pic_url.hashCode()
        result = 31 * result + username.hashCode()
        return result
    }

    override fun toString(): String {
        return "TaggedUser(followed_by_viewer=$followed_by_viewer, full_name=$full_name, id=$id, is_verified=$is_verified, profile_pic_url=$profile_pic_url, username=$username)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The type check also rejects null and subclasses of other types, so equals(null) is
        // false.
        if (other !is TaggedUser) return false
        if (followed_by_viewer != other.followed_by_viewer) return false
        if (full_name != other.full_name) return false
        if (id != other.id) return false
        if (is_verified != other.is_verified) return false
        if (profile_pic_url != other.profile_pic_url) return false
        if (username != other.username) return false
        return true
    }


}
