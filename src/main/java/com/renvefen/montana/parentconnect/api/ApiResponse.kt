/*
 * Turns a Retrofit Response or a thrown exception into a success or error result. The sealed
 * parent lets callers match every subtype in an exhaustive when.
 */
package com.renvefen.montana.parentconnect.api

import com.renvefen.montana.parentconnect.base.MontanaApp
import java.net.UnknownHostException

import retrofit2.Response

sealed class ApiResponse<T> {
    companion object {
        /**
         * An UnknownHostException gives the app's internetError text with status 0. Any other
         * throwable gives status 400 and its message, or "unknown error" when the message is null.
         */
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            return if (error is UnknownHostException) {
                ApiErrorResponse(errorMessage = MontanaApp.internetError,
                        statusCode = 0)
            } else {
                ApiErrorResponse(errorMessage = error.message
                        ?: "unknown error",
                        statusCode = 400)
            }
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            if (response.isSuccessful) {
                val body = response.body()

                // count stays 0 without a total_count header. A value of "42" becomes 42, and a
                // non-numeric value throws NumberFormatException.
                var count = 0
                val headers = response.headers()
                if (headers.get("total_count") != null) {
                    count = headers.get("total_count")?.toInt()!!
                }

                // A null body or a 204 yields a success with a null body, not ApiEmptyResponse.
                return if (body == null || response.code() == 204) {
                    ApiSuccessResponse(body = null,
                            count = count,
                            message = response.message())
                } else {
                    if(response.code() == 400){
                        ApiSuccessResponse(body = "" as T,
                                message = response.message(),
                                count = count)
                    }else{
                        ApiSuccessResponse(body = body,
                                message = response.message(),
                                count = count)
                    }
                }
            } else {
                // string() consumes the error body. For example, a 404 with an empty body and the
                // message "Not Found" becomes ApiErrorResponse("Not Found", 404).
                val msg = response.errorBody()?.string()
                val errorMsg = if (msg.isNullOrEmpty()) {
                    response.message()
                } else {
                    msg
                }
                return ApiErrorResponse(errorMessage = errorMsg ?: "unknown error",
                        statusCode = response.code())
            }
        }
    }
}
