/*
 * Holds a caption's text as a single immutable string.
 */
package com.solrinia.instagramdownloader.model.userdata

data class CaptionNode(
    val text: String
)
