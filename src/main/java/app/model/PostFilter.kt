/*
 * ALL is the only constant, so no filter narrows the list.
 */
package app.model

/** Which posts of a profile a batch list shows. */
enum class PostFilter {
    ALL
}
