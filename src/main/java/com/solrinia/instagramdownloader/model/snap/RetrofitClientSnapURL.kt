package com.solrinia.instagramdownloader.model.snap

import androidx.annotation.Keep

import app.http.OkHttpClientBuilder
import app.http.OkHttpClientWithSettings

import okhttp3.internal.checkDuration

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Keep
object RetrofitClientSnapURL {
    /**
     * The trailing slash makes relative urls append after v1 instead of replacing it.
     */
    private const val BASE_URL ="https://api.snapx.info/v1/"


    // Retrofit instance creation
    private val retrofit: Retrofit by lazy { retrofitSnapURL() }

    // API service creation
    val apiServiceSnapURL: ApiServiceSnapURL by lazy { createApiServiceSnapURL() }
    /**
     * Only reached through the lazy property, so first use builds both Retrofit and the service.
     * Kotlin's default lazy is synchronized, so all threads share one instance.
     */
    fun createApiServiceSnapURL(): ApiServiceSnapURL {
        return retrofit.create(ApiServiceSnapURL::class.java)
    }



    fun retrofitSnapURL(): Retrofit {
        // Create OkHttpClient
        val baseClient = OkHttpClientWithSettings()
        // Every field of a fresh client is copied first, so the settings below start from its values;
        // the interceptor lists are copied with addAll.
        val builder = OkHttpClientBuilder().apply {
            dispatcher= baseClient.a
            connectionPool= baseClient.b
            interceptors.addAll(baseClient.c)
            networkInterceptors.addAll(baseClient.d)
            eventListenerFactory= baseClient.e
            retryOnConnectionFailure= baseClient.f
            authenticator= baseClient.g
            followRedirects= baseClient.h
            followSslRedirects= baseClient.i
            cookieJar= baseClient.j
            cache= baseClient.k
            dns= baseClient.l
            proxy= baseClient.m
            proxySelector= baseClient.n
            proxyAuthenticator= baseClient.o
            socketFactory= baseClient.p
            sslSocketFactoryOrNull= baseClient.q
            x509TrustManagerOrNull= baseClient.r
            connectionSpecs= baseClient.s
            protocols= baseClient.t
            hostnameVerifier= baseClient.u
            certificatePinner= baseClient.v
            certificateChainCleaner= baseClient.w
            callTimeout= baseClient.x
            connectTimeout= baseClient.y
            readTimeout= baseClient.z
            writeTimeout= baseClient.A
            pingInterval= baseClient.B
            minWebSocketMessageToCompress= baseClient.C
            // These run after the copy, so they override the copied values. 30 s, as the lookup's
            // own timeout (e_2.postLookupTimeoutMs), so a slow answer is not cut off before it.
            connectTimeout(30, TimeUnit.SECONDS)
            writeTimeout(30, TimeUnit.SECONDS)
            readTimeout = checkDuration("timeout", 30L, TimeUnit.SECONDS)
        }
        val okHttpClient = OkHttpClientWithSettings(builder)

        // Construct Retrofit instance
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder().setLenient().create()
                )
            )
            .build()
    }

}
