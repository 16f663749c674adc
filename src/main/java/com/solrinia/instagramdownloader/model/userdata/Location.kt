/*
 * Describes a place by id, name and slug, plus whether it has a public page.
 */
package com.solrinia.instagramdownloader.model.userdata

data class Location(
    val has_public_page: Boolean,
    val id: String,
    val name: String,
    val slug: String
)
