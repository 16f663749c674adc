/*
 * Holds two steps, each a heading string and an integer image value.
 */
package com.solrinia.instagramdownloader.model.how_to_download

data class TalvaTro(
    val step1Heading : String,
    val step1Image : Int,
    val step2Heading : String,
    val step2Image : Int,
)
