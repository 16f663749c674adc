/*
 * Holds one mentioned username as a value. The hand-written equals, hashCode and toString match
 * what a data class would generate for this single property.
 */
package com.solrinia.instagramdownloader.model.userdata

data class MentionedUser(
    val username: String
) {
    /**
     * Equality rests on username alone, matching hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The type check also rejects null, so equals(null) returns false.
        if (other !is MentionedUser) return false
        return username == other.username
    }

    override fun hashCode(): Int {
        return username.hashCode()
    }

    override fun toString(): String {
        return "MentionedUser(username=$username)"
    }

}
