/*
 * A failed call: the server or exception text plus a status, which is 0 when the host is
 * unresolved.
 */
package com.renvefen.montana.parentconnect.api

data class ApiErrorResponse<T>(val errorMessage: String, val statusCode: Int) : ApiResponse<T>()
