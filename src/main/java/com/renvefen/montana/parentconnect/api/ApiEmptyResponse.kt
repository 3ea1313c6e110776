/*
 * A result subtype with no body; ApiResponse.create never returns it.
 */
package com.renvefen.montana.parentconnect.api

class ApiEmptyResponse<T> : ApiResponse<T>()
