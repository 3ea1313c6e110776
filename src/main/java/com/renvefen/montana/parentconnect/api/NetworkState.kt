/*
 * Pairs a status with an optional message for showing request state, with a factory for errors and
 * fixed values for loaded, loading and session timeout.
 */
package com.renvefen.montana.parentconnect.api

data class NetworkState(val status: Status, val msg: String? = null) {

    companion object {

        fun error(msg: String): NetworkState {
            return NetworkState(Status.ERROR, msg)
        }

        @JvmStatic
        val LOADED = NetworkState(Status.SUCCESS)
        @JvmStatic
        val LOADING = NetworkState(Status.LOADING, "Please wait...")
        @JvmStatic
        val SESSION_TIMEOUT = NetworkState(Status.SESSION_TIMEOUT)
    }
}
