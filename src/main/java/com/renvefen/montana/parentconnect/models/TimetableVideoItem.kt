/*
 * Holds one timetable video entry read from JSON by Gson, with @SerializedName tying each property
 * to its snake_case key. Every field, video_url included, is a nullable String defaulting to null.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class TimetableVideoItem(

	@SerializedName("updated_on")
	val updatedOn: String? = null,

	@SerializedName("video_url")
	val videoUrl: String? = null,

	@SerializedName("video_title")
	val videoTitle: String? = null,

	@SerializedName("created_on")
	val createdOn: String? = null,

	@SerializedName("updated_by")
	val updatedBy: String? = null,

	@SerializedName("timetable_video_id")
	val timetableVideoId: String? = null,

	@SerializedName("timetable_id")
	val timetableId: String? = null,

	@SerializedName("created_by")
	val createdBy: String? = null,

	@SerializedName("status")
	val status: String? = null
)
