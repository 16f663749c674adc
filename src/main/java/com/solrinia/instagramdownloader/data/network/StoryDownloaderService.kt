/*
 * Retrofit interface that fetches story data from api/get-medias, sending the target URL as the
 * input query parameter along with the caller's user-agent header.
 */
package com.solrinia.instagramdownloader.data.network

import com.solrinia.instagramdownloader.model.storydata.StoryResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface StoryDownloaderService {
    @GET("api/get-medias")
    suspend fun getStoryData(
        @Query("input") url: String,
        @Header("user-agent") userAgent: String
    ): Response<StoryResponse>
}
