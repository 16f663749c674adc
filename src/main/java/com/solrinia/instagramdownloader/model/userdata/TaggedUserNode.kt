/*
 * Places one tagged user at a point given by two double coordinates, x and y.
 */
package com.solrinia.instagramdownloader.model.userdata

data class TaggedUserNode(
    val user: TaggedUser,
    val x: Double,
    val y: Double
)
