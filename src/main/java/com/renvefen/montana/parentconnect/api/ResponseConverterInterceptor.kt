/*
 * Rewrites each successful HTTP response by reading its body as a JSON envelope of msg,
 * status_code and body, then rebuilding the response from that envelope. A status_code of "200"
 * leaves only the inner body as the new body, or only its query_result when that key exists, and
 * uses msg as the HTTP message. Any other status_code becomes the HTTP code, with msg as the
 * message and an empty body. Parse failures end as code 400, and unsuccessful responses pass
 * through unchanged.
 */
package com.renvefen.montana.parentconnect.api

import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject

// Unwraps the server envelope (msg / status_code / body) into a plain HTTP response.
class ResponseConverterInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)
        // Only 2xx responses are rewritten; others are returned exactly as received.
        if(response.isSuccessful) {
            val originalBody = response.body()
            val builder = response.newBuilder()
            var value: Any?
            val contentType = response.header("Content-Type") ?: "application/json"

            // string() consumes the stream, so the original body cannot be read again and each
            // branch below must attach a new body.
            val body = originalBody?.string().apply {
                Log.d("OkHttp", this)
            }
            try {
                val responseData = GsonBuilder().setLenient().create()
                    .fromJson<ResponseData>(body, object : TypeToken<ResponseData>() {}.type)
                // Case-insensitive string comparison against "200", not a numeric check.
                if (responseData.status_code.equals("200", true)) {
                    try {
                        val jsonObject = JSONObject(body)
                        if (jsonObject.has("body")) {
                            value = jsonObject.get("body")
                            if (value is String) {
                                // Wraps a plain string in quotes so the new body is a JSON string
                                // literal, e.g. ok becomes "ok".
                                value = "\"${value}\""
                            } else {
                                try {
                                    // Arrays or numbers fail here and fall into the empty catch,
                                    // so value stays as read.
                                    val bodyJson = JSONObject(value.toString())
                                    if (bodyJson.has("query_result")) {
                                        val query_result = bodyJson.get("query_result")

                                        if (bodyJson.has("totalRecords")) {
                                            // Example: {"query_result":[...],"totalRecords":42}
                                            // gives the array as the body and a total_count header
                                            // of 42.
                                            builder.addHeader(
                                                "total_count",
                                                bodyJson.get("totalRecords").toString()
                                            )
                                        }

                                        value = query_result
                                    }
                                } catch (e: Exception) {
                                }
                            }

                        } else {
                            // A missing body key yields an empty body.
                            value = ""
                        }
                        builder.message(responseData.msg)
                        val updatedBody = ResponseBody.create(MediaType.parse(contentType), value.toString())

                        builder.body(updatedBody)
                        response = builder.build()
                    } catch (e: JSONException) {
                        // Reached when the whole body is not a JSON object.
                        builder.code(400)
                        builder.message("JSON exception")
                        builder.body(ResponseBody.create(MediaType.parse(contentType), ""))
                        response = builder.build()
                    }

                } else {
                    response = try {
                        // A non-numeric status_code throws here and falls through to the 400
                        // fallback below.
                        builder.code(responseData.status_code.toInt())
                        builder.message(responseData.msg)
                        builder.body(ResponseBody.create(MediaType.parse(contentType), ""))
                        builder.build()
                    } catch (e: Exception) {
                        builder.code(400)
                        // The raw body text becomes the HTTP message.
                        builder.message(body ?: "")
                        builder.body(ResponseBody.create(MediaType.parse(contentType), ""))
                        builder.build()
                    }
                }
            } catch (e: Exception) {
                // Catches failures from the Gson parse or from reading responseData.
                builder.code(400)
                builder.message(body ?: "")
                builder.body(ResponseBody.create(MediaType.parse(contentType), ""))
                response = builder.build()
            }
        }
        return response
    }
}
