/*
 * Data holder for one timeline page; NavigationUtils.targetEdge searches its edges, so they must
 * be non-null and non-empty there.
 */
package instagram

/** One page of a profile's timeline: its post edges and the cursor of the next page. */
data class EdgeOwnerToTimelineMedia(
    val count: Int,
    val edges: List<Edge>?,
    val page_info: PageInfo
) {
    data class PageInfo(
        val has_next_page: Boolean,
        val end_cursor: String?
    )
}
