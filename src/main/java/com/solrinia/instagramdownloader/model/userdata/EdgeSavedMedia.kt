/*
 * Stores a count, edges typed Any and paging in PageInfoX rather than PageInfo.
 */
package com.solrinia.instagramdownloader.model.userdata

data class EdgeSavedMedia(
    val count: Int,
    val edges: List<Any>,
    val page_info: PageInfoX
)
