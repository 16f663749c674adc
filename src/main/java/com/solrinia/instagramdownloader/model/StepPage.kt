/*
 * Pairs step text with a raw resource id, which @RawRes lets lint check.
 */
package com.solrinia.instagramdownloader.model

import androidx.annotation.RawRes

data class StepPage(
    val text: String,
    @RawRes val lottieRawRes: Int
)
