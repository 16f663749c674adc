/*
 * Wraps the rates reply: a status, an untyped message and the Data payload.
 */
package com.solrinia.instagramdownloader.currencyConverter

import androidx.annotation.Keep

@Keep
data class CurrencyRate(
    val data: Data,
    val message: Any,
    val status: String
)
