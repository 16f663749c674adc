package com.solrinia.instagramdownloader.model.userdata

/**
 * Equality and hashCode depend on text alone.
 */
data class NodeX(
    val text: String
)
