/*
 * Holds a list of edges typed as Any, so its elements carry no checked structure.
 */
package com.solrinia.instagramdownloader.model

import androidx.annotation.Keep

@Keep
data class EdgeMediaToSponsorUser(
    val edges: List<Any>
)
