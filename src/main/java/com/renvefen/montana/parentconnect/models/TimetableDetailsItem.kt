/*
 * Carries the detail fields of one timetable as Gson maps them from JSON; its keys are a subset of
 * those in TimeTableList, without the dates, visibility flag, assignment id, zone id or center id.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so absent keys stay null rather than failing deserialization.
 */
data class TimetableDetailsItem(

	@field:SerializedName("updated_on")
	val updatedOn: String? = null,

	@field:SerializedName("cover_image_path")
	val coverImagePath: String? = null,

	@field:SerializedName("course_id")
	val courseId: String? = null,

	@field:SerializedName("week_id")
	val weekId: String? = null,

	@field:SerializedName("theme_id")
	val themeId: String? = null,

	@field:SerializedName("timetable_title")
	val timetableTitle: String? = null,

	@field:SerializedName("timetable_id")
	val timetableId: String? = null,

	@field:SerializedName("created_by")
	val createdBy: String? = null,

	@field:SerializedName("category_id")
	val categoryId: String? = null,

	@field:SerializedName("created_on")
	val createdOn: String? = null,

	@field:SerializedName("updated_by")
	val updatedBy: String? = null,

	@field:SerializedName("cover_image")
	val coverImage: String? = null,

	@field:SerializedName("status")
	val status: String? = null
)
