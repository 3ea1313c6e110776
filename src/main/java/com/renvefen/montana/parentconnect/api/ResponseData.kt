/*
 * Gson target for the envelope's msg and status_code, kept as strings.
 */
package com.renvefen.montana.parentconnect.api

import com.google.gson.annotations.SerializedName

data class ResponseData(
    @SerializedName("msg")
    val msg: String,
    @SerializedName("status_code")
    val status_code: String
)
