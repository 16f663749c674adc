/*
 * Retrofit interface with two suspend GETs that return the raw Response, so callers must check the
 * status and body themselves. getUserProfileData calls a fixed relative path with the username as
 * a query parameter. extractInstagramUrlsBackupTwo takes its full URL and all four headers from
 * the caller.
 */
package com.solrinia.instagramdownloader.data.network

import androidx.annotation.Keep

import com.solrinia.instagramdownloader.model.userdata.UserData

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

import instagram.InstagramModelBackupTwo

@Keep
interface InstaDownloaderApiService {
    @GET("api/v1/users/web_profile_info/")
    suspend fun getUserProfileData(
        @Header("User-Agent") userAgent: String,
        @Header("Accept") accept: String,
        @Query("username") username: String
    ): Response<UserData>

    @GET
    suspend fun extractInstagramUrlsBackupTwo(
        @Url url: String,
        @Header("User-Agent") userAgent: String,
        @Header("Origin") origin: String,
        @Header("Referer") referer: String,
        @Header("Authority") authority: String
    ): Response<InstagramModelBackupTwo>
}
