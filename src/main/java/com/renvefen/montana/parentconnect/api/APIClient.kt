package com.renvefen.montana.parentconnect.api

import android.content.Context

import com.renvefen.montana.parentconnect.di.util.LiveDataCallAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client used for all API calls, with the header and response interceptors attached.
 */
class APIClient(private val context: Context) {

    /**
     * Holds the only Retrofit instance this client builds; retrofitClient exposes it read-only.
     */
    private val retrofit: Retrofit

    val retrofitClient: Retrofit
        get() = retrofit


    /**
     * okHttpClient is a getter without a backing field, so reading it here works even though it is
     * declared below.
     */
    init {

        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY

        // Retrofit requires the base URL to end in "/", and the relative endpoint paths in
        // APIService resolve under it. The parentconnect.baseUrl system property points it at
        // another server.
        val url = System.getProperty("parentconnect.baseUrl") ?: "https://app.parentconnect.example/schoolapis/parentsapi/"

        retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .client(okHttpClient)
                .build()
    }


    /**
     * Builds a new OkHttpClient on every read; init reads it once.
     */
    private val okHttpClient: OkHttpClient
        get() {
            try {
                val client = OkHttpClient.Builder()
                // As a network interceptor it runs for each network attempt, including redirects
                // and retries.
                client.addNetworkInterceptor(HeaderInterceptor(context))
                client.addInterceptor(ResponseConverterInterceptor())
                // Three-minute limits on read, write and connect allow large multipart uploads and
                // slow responses.
                client.readTimeout(3, TimeUnit.MINUTES)
                client.writeTimeout(3, TimeUnit.MINUTES)
                client.connectTimeout(3, TimeUnit.MINUTES)

                return client.build()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }

        }

}
