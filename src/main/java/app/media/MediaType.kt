/*
 * Renaming a constant strands rows saved under its old name.
 */
package app.media

/** Kind of a saved media file; Room stores it as its name (TEXT). */
enum class MediaType {
    IMAGE,
    VIDEO,
    MULTI
}
