package com.solrinia.instagramdownloader.data.network

import androidx.annotation.Keep

import j6.m_2

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Keep
object RetrofitClientInstagramApi {
    private var retrofit: Retrofit? = null
    /**
     * Only the first baseUrl takes effect; later calls get the cached client whatever URL they
     * pass.
     */
    fun getClient(baseUrl: String): Retrofit {
        val gson = m_2().also { it.i = true }.a()
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        }
        return retrofit!!
    }
}
