/*
 * Holds one activity record that Gson decodes from JSON, with each property bound to the
 * snake_case key named in its annotation.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

/**
 * Only activityDate and submissionDate have no defaults, so Kotlin callers must pass both;
 * activitySubmitted defaults to 0 and every other property to null.
 */
data class ActivityList(
    @SerializedName("activity_id") val activityId: String? = null,
    @SerializedName("activity_title") val activityTitle: String? = null,
    @SerializedName("activity_description") val activityDescription: String? = null,
    @SerializedName("activity_date") val activityDate: String,
    @SerializedName("submission_date") val submissionDate: String?,
    @SerializedName("resource_type") val resourceType: String? = null,
    @SerializedName("file_type") val fileType: String? = null,
    @SerializedName("resource_data") val resourceData: String? = null,
    @SerializedName("activity_submitted") val activitySubmitted: Int? = 0
)
