/*
 * Holds one lazily built Retrofit client that uses a lenient Gson converter, which accepts some
 * malformed JSON.
 */
package com.solrinia.instagramdownloader.data.network

import androidx.annotation.Keep

import com.google.gson.GsonBuilder

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Keep
object RetrofitClientInstagramApi {
    private var retrofit: Retrofit? = null
    /**
     * The client is built on the first call only, and later calls ignore their baseUrl. For
     * example, getClient(A) followed by getClient(B) returns a client for A both times.
     */
    fun getClient(baseUrl: String): Retrofit {
        val gson = GsonBuilder().setLenient().create()
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }
        return retrofit!!
    }
}
