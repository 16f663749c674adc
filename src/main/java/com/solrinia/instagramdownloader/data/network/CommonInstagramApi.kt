/*
 * Builds a RetrofitServiceForInstagramApi on the shared client from RetrofitClientInstagramApi,
 * passing the GraphQL query endpoint as the base URL.
 */
package com.solrinia.instagramdownloader.data.network

import androidx.annotation.Keep

@Keep
object CommonInstagramApi {
    private const val BASE_URL = "https://www.instagram.com/graphql/query/"
    fun extractInstagramUrl(): RetrofitServiceForInstagramApi {
        return RetrofitClientInstagramApi.getClient(BASE_URL).create(RetrofitServiceForInstagramApi::class.java)
    }
}
