package com.solrinia.instagramdownloader.model.snap

import androidx.annotation.Keep

import Ma.J_2
import Ma.K_2

import Na.h_2

import j6.m_2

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
        val baseClient = K_2()
        // Every field of a fresh K_2 is copied first, so the settings below start from its values;
        // the c and d lists are copied with addAll.
        val builder = J_2().apply {
            a= baseClient.a
            b= baseClient.b
            c.addAll(baseClient.c)
            d.addAll(baseClient.d)
            e= baseClient.e
            f= baseClient.f
            g= baseClient.g
            h= baseClient.h
            i= baseClient.i
            j= baseClient.j
            k= baseClient.k
            l= baseClient.l
            m= baseClient.m
            n= baseClient.n
            o= baseClient.o
            p= baseClient.p
            q= baseClient.q
            r= baseClient.r
            s= baseClient.s
            t= baseClient.t
            u= baseClient.u
            v= baseClient.v
            w= baseClient.w
            x= baseClient.x
            y= baseClient.y
            z= baseClient.z
            A= baseClient.A
            B= baseClient.B
            C= baseClient.C
            // These run after the copy, so they override the copied values. 30 s, as the lookup's
            // own timeout (e_2.d), so a slow answer is not cut off before it.
            a(30, TimeUnit.SECONDS)
            b(30, TimeUnit.SECONDS)
            z = h_2.b()
        }
        val okHttpClient = K_2(builder)

        // Construct Retrofit instance
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(
                GsonConverterFactory.create(
                    m_2().apply { i=true }.a()
                )
            )
            .build()
    }

}
