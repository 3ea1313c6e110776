package com.renvefen.montana.parentconnect.api

/**
 * Five states, from loading and progress to success, error and session timeout.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    PROGRESS,
    SESSION_TIMEOUT
}
