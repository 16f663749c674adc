/*
 * Describes one onboarding entry: a heading, a subheading and an Int image value, all required at
 * construction.
 */
package com.solrinia.instagramdownloader.model

data class Onboarding(
    val heading:String,
    val image:Int,
    val subHeading:String
)
