/*
 * Holds an owner's id and username as plain string fields.
 */
package com.solrinia.instagramdownloader.model.userdata

data class Owner(
    val id: String,
    val username: String
)
