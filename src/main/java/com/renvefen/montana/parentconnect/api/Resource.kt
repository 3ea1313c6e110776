package com.renvefen.montana.parentconnect.api

/**
 * A generic class that holds a value with its loading status.
 */
data class Resource<out T>(
    val status: Status,
    val statusCode: Int,
    val data: T?,
    val message: String?,
    val progress: Double = 0.0,
    val count: Int = 0
) {

    companion object {

        fun <T> success(data: T?, msg: String, count: Int = 0): Resource<T> {
            // Success always has status code 200 and zero progress.
            return Resource(Status.SUCCESS, 200, data, msg, 0.0, count)
        }

        fun <T> error(statusCode: Int, msg: String, data: T?): Resource<T> {
            // 402 becomes SESSION_TIMEOUT. Other codes become ERROR and keep their code.
            return when (statusCode) {
                402 -> Resource(Status.SESSION_TIMEOUT, 402, data, msg)
                else -> Resource(Status.ERROR, statusCode, data, msg)
            }
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, 0, data, null)
        }

        fun <T> progress(progress: Double): Resource<T> {
            // Progress resources have no data or message and status code 0.
            return Resource(Status.PROGRESS, 0, null, null, progress)
        }
    }

}
