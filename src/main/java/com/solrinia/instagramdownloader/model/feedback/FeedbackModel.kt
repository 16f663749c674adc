/*
 * Pairs a feedback title text with an integer image value.
 */
package com.solrinia.instagramdownloader.model.feedback

data class FeedbackModel(
    val title : String,
    val image : Int
)
