/*
 * Holds a paging cursor and whether another page follows.
 */
package com.solrinia.instagramdownloader.model.userdata

data class PageInfo(
    val end_cursor: String,
    val has_next_page: Boolean
)
