/*
 * Wraps one Int count, and equality and hashCode compare only that count.
 */
package com.solrinia.instagramdownloader.model.userdata

data class EdgeMediaToComment(
    val count: Int
)
