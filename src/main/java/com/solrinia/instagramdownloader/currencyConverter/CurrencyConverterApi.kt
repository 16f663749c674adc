/*
 * Retrofit interface for one suspend GET of currency rates; the caller supplies the whole
 * Authorization header value.
 */
package com.solrinia.instagramdownloader.currencyConverter

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface CurrencyConverterApi {

    @GET("/api/currency-rates/")
    suspend fun getCurrencyRates(
        @Header("Authorization") header: String
    ): Response<CurrencyRate>
}
