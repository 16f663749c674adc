package instagram

/** A caption edge: its node holds the caption text. */
data class EdgeX(
    val node: Node
) {
    data class Node(
        val text: String?
    )
}
