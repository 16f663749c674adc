/*
 * Declares four suspend GET calls, one per platform, that differ only in the model type the
 * response body is decoded into. Each takes the same five header values and the full request URL
 * from the caller, so no endpoint or header value is fixed here. Being suspend functions, they
 * must be called from a coroutine. With Retrofit, a non-2xx response is thrown as an exception
 * rather than returned. RetrofitClientSnapURL creates the implementation, with a lenient Gson
 * converter.
 */
package com.solrinia.instagramdownloader.model.snap

import androidx.annotation.Keep

import com.solrinia.instagramdownloader.model.snap.modelFacebook.ModelFacebook
import com.solrinia.instagramdownloader.model.snap.modelTiktok.ModelTiktok
import com.solrinia.instagramdownloader.model.snap.modelTwitter.ModelTwitter

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

import video.downloader.fastdownloader.download.api.snap.modelInstagram.ModelInstagram

/**
 * Retrofit finds this interface and its annotations by reflection in create(), so shrinking must
 * not remove or rename it.
 */
@Keep
interface ApiServiceSnapURL {
    @GET
    suspend fun requestSnapFacebook(
        @Header("X-App-Id") xAppId: String,
        @Header("X-App-Token") xAppToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Url url: String
    ): ModelFacebook?

    @GET
    suspend fun requestSnapInstagram(
        @Header("X-App-Id") xAppId: String,
        @Header("X-App-Token") xAppToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Url url: String
    ): ModelInstagram?

    @GET
    suspend fun requestSnapTiktok(
        @Header("X-App-Id") xAppId: String,
        @Header("X-App-Token") xAppToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Url url: String
    ): ModelTiktok?

    @GET
    suspend fun requestSnapTwitter(
        @Header("X-App-Id") xAppId: String,
        @Header("X-App-Token") xAppToken: String,
        @Header("User-Agent") userAgent: String,
        @Header("Host") host: String,
        @Header("Content-Type") contentType: String,
        @Url url: String
    ): ModelTwitter?
}
