/*
 * Holds a base value and a map of rates keyed by string.
 */
package com.solrinia.instagramdownloader.currencyConverter

import androidx.annotation.Keep

@Keep
data class Data(
    val base: String,
    val rates: Map<String, Double>
)
