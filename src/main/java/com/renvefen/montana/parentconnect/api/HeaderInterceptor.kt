/*
 * Adds identity and app headers to every outgoing request. APIClient registers it as a network
 * interceptor, so it runs for each network call and reads the stored user from
 * LoginUserPrefManager each time instead of caching it.
 */
package com.renvefen.montana.parentconnect.api

import android.content.Context
import android.util.Log

import com.renvefen.montana.parentconnect.models.LoginUser
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()


        // With no stored user, as before login, only usertype, apptype and appversion are sent.
        val user = LoginUserPrefManager.getUser(context)
        if (user != null) {
            // addHeader appends rather than replaces, so a name also set by an APIService
            // parameter, such as categoryid in postStudentNotices, is sent twice.
            builder.addHeader("utoken", user.utoken)
            builder.addHeader("userid", user.studentId)
            builder.addHeader("studentid", user.studentId)
            builder.addHeader("zoneid", user.zoneId)
            builder.addHeader("centerid", user.centerId)
            builder.addHeader("academicyear", user.academicYear)
            builder.addHeader("categoryid", user.categoryId)
            builder.addHeader("courseid", user.courseId)
            builder.addHeader("batchid", user.batchId)

            Log.d("OkHttp", "userid: " + user.studentId)
            Log.d("OkHttp", "studentid: " + user.studentId)
            Log.d("OkHttp", "zoneid: " + user.zoneId)
            Log.d("OkHttp", "centerid: " + user.centerId)
            Log.d("OkHttp", "academicyear: " + user.academicYear)
            Log.d("OkHttp", "categoryid: " + user.categoryId)
            Log.d("OkHttp", "courseid: " + user.courseId)
            Log.d("OkHttp", "batchid: " + user.batchId)
        }

        var appType = "A"

        builder.addHeader("usertype", "P") //P -> Parent
        builder.addHeader("apptype", appType)
        // Sent as the text "17" on every request, whether or not a user is stored.
        builder.addHeader("appversion", 17.toString())

        return chain.proceed(builder.build())
    }
}
