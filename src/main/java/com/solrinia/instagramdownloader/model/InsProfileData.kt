/*
 * Mutable holder for three profile strings; @Keep keeps code shrinking from removing or renaming
 * it.
 */
package com.solrinia.instagramdownloader.model

import androidx.annotation.Keep

@Keep
data class InsProfileData(
    var headUrl: String = "",
    var userName: String = "",
    var describe: String = ""
)
