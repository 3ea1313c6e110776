/*
 * Holds camera time limits and a settings flag read from JSON by Gson.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

/**
 * Times are Strings defaulting to "0", so they need parsing.
 */
data class UserCameraPref(

    @SerializedName("max_cumulative_time")
    val maxCumulativeTime: String = "0",

    @SerializedName("student_remaining_time")
    val studentRemainingTime: String? = "0",

    @SerializedName("is_setting_taken")
    val isSettingTaken: Boolean = false
)
