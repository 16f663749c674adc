/*
 * A model of a timeline feed item: an Edge wraps one Node, whose carousel children are Edges
 * again, so the structure nests. Counts, the owner and the caption sit in small nested classes.
 */
package instagram

/** A timeline edge: one post (or, inside edge_sidecar_to_children, one carousel child). */
data class Edge(
    val node: Node
) {
    /**
     * A post node. media_preview is null for carousels, whose items are in
     * edge_sidecar_to_children; video_url is set only when is_video.
     */
    data class Node(
        val id: String,
        val shortcode: String?,
        val __typename: String?,
        val display_url: String,
        val media_preview: String?,
        val is_video: Boolean,
        val video_url: String,
        val owner: Owner,
        val edge_media_to_caption: EdgeMediaToCaption,
        val edge_sidecar_to_children: EdgeSidecarToChildren,
        val edge_media_preview_like: Count?
    )

    /**
     * Holds only the count, used as the like total of edge_media_preview_like.
     */
    data class Count(
        val count: Int
    )

    data class Owner(
        val id: String,
        val username: String
    )

    /** Caption edges; the first one holds the caption text. */
    data class EdgeMediaToCaption(
        val edges: List<EdgeX>
    )

    /**
     * Holds Edge rather than Node, so each child has the same node shape as a top-level post.
     */
    data class EdgeSidecarToChildren(
        val edges: List<Edge>
    )
}
