/*
 * Account owner record; id and username may be null, defaulting empty.
 */
package com.solrinia.instagramdownloader.model.snap.modelInstagram

import androidx.annotation.Keep

@Keep
data class Owner(
    val avatar_url: String = "",
    val id: String? = "",
    val username: String? = "",
)
