/*
 * A successful call: the parsed body (possibly null), the status message and total_count.
 */
package com.renvefen.montana.parentconnect.api

data class ApiSuccessResponse<T>(val body: T?, val message: String, val count: Int = 0) : ApiResponse<T>()
