/*
 * Holds a cursor value and a next-page flag as an immutable pair, with equality, hashing and text
 * all built from both fields.
 */
package com.solrinia.instagramdownloader.model.userdata

data class PageInfoX(
    val end_cursor: Any,
    val has_next_page: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageInfoX) return false
        // The cursor is typed Any, so this comparison relies on the cursor object's own equals.
        return end_cursor == other.end_cursor &&
            has_next_page == other.has_next_page
    }

    override fun hashCode(): Int {
        var result = end_cursor.hashCode()
        result = 31 * result + has_next_page.hashCode()
        return result
    }

    override fun toString(): String {
        return "PageInfoX(end_cursor=$end_cursor, has_next_page=$has_next_page)"
    }
}
