/*
 * Retrofit interface with one suspend GET to a caller-given URL, sending User-Agent, Origin,
 * Referer and Authority headers.
 */
package com.solrinia.instagramdownloader.data.network

import androidx.annotation.Keep

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

import instagram.InstagramModelBackupTwo

@Keep
interface RetrofitServiceForInstagramApi {

    /**
     * Returns the raw Response, so a non-success status does not throw.
     */
    @GET
    suspend fun extractInstagramUrlsBackupTwo(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Origin") origin: String,
        @Header("Referer") referer: String,
        @Header("Authority") authority: String
    ): Response<InstagramModelBackupTwo>
}
