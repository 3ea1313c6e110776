/*
 * Gson model of the version answer; each field is a nullable string, left null when its key is
 * absent.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class AppVersion(
    @SerializedName("min_version") val minVersion: String? = null,
    @SerializedName("current_version") val currentVersion: String? = null,
    @SerializedName("force_logout") val forceLogout: String? = null
)
