/*
 * Lets Retrofit service methods declare LiveData<ApiResponse<T>> as their return type. The factory
 * checks that shape, takes out the body type T and gives it to LiveDataCallAdapter.
 */
package com.renvefen.montana.parentconnect.di.util

import androidx.lifecycle.LiveData
import com.renvefen.montana.parentconnect.api.ApiResponse
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class LiveDataCallAdapterFactory :  CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Returning null lets Retrofit try its other adapter factories. A LiveData whose element
        // is not a parameterized ApiResponse is rejected with an exception.
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }

        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        val rawObservableType = getRawType(observableType)
        if (rawObservableType != ApiResponse::class.java) {
            throw IllegalArgumentException("type must be a resource")
        }
        if (observableType !is ParameterizedType) {
            throw IllegalArgumentException("resource must be parameterized")
        }

        // For LiveData<ApiResponse<List<Item>>>, the body type passed on is List<Item>.
        val bodyType = getParameterUpperBound(0, observableType)
        return LiveDataCallAdapter(bodyType)
    }
}
