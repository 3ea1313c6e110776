/*
 * Application class that prepares multidex, Firebase and the video utility at startup, and exposes
 * one lazily built API service for the whole app.
 */
package com.renvefen.montana.parentconnect.base

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.renvefen.montana.attoutils.utils.VideoUtil
import com.renvefen.montana.parentconnect.api.APIClient
import com.renvefen.montana.parentconnect.api.APIService
import com.google.firebase.FirebaseApp

class MontanaApp : Application(){
    companion object {
        const val internetError = "Unable to reach server, Please check internet connection."

        // Logging is disabled; calls are no-ops.
        fun log(title: String, message: String) {
        }
    }

    /**
     * Built on first access from the application context, then reused for every later call.
     */
    val apiService: APIService by lazy {
        APIClient(applicationContext)
                .retrofitClient
                .create(APIService::class.java)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext, which runs before onCreate.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        VideoUtil.init(this)
    }
}
