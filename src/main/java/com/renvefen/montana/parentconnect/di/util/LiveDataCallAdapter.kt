/*
 * Retrofit uses this adapter to turn each call into a LiveData. The call is enqueued the first
 * time the LiveData gets an active observer. Its response or failure is wrapped by
 * ApiResponse.create and posted as the value. responseType tells Retrofit which type to convert
 * the body to.
 */
package com.renvefen.montana.parentconnect.di.util

import androidx.lifecycle.LiveData
import com.renvefen.montana.parentconnect.api.ApiResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Sends the call once, when the LiveData first gets an active observer, and posts its answer.
 */
class LiveDataCallAdapter(private val responseType: Type) : CallAdapter<Any, LiveData<ApiResponse<Any>>> {

    override fun responseType(): Type = responseType

    override fun adapt(call: Call<Any>): LiveData<ApiResponse<Any>> {
        return object : LiveData<ApiResponse<Any>>() {
            /**
             * compareAndSet makes the request start only once, even if the LiveData goes inactive
             * and active again. Later observers get the stored answer instead of a new request.
             */
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<Any> {
                        override fun onResponse(call: Call<Any>, response: Response<Any>) {
                            // postValue works whichever thread the callback runs on.
                            postValue(ApiResponse.create(response))
                        }

                        override fun onFailure(call: Call<Any>, throwable: Throwable) {
                            postValue(ApiResponse.create(throwable))
                        }
                    })
                }
            }
        }
    }
}
