/*
 * Holds one timetable record read by Gson from JSON, binding each property to its snake_case key;
 * no parsing happens here, so dates, ids and status remain raw strings.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class TimeTableList(

	@field:SerializedName("end_date")
	val endDate: String? = null,

	@field:SerializedName("updated_on")
	val updatedOn: String? = null,

	@field:SerializedName("cover_image_path")
	val coverImagePath: String? = null,

	@field:SerializedName("is_timetable_visible")
	val isTimetableVisible: Boolean? = null,

	@field:SerializedName("course_id")
	val courseId: String? = null,

	@field:SerializedName("week_id")
	val weekId: String? = null,

	@field:SerializedName("theme_id")
	val themeId: String? = null,

	@field:SerializedName("assign_timetable_id")
	val assignTimetableId: String? = null,

	@field:SerializedName("timetable_title")
	val timetableTitle: String? = null,

	@field:SerializedName("timetable_id")
	val timetableId: String? = null,

	@field:SerializedName("created_by")
	val createdBy: String? = null,

	@field:SerializedName("zone_id")
	val zoneId: String? = null,

	@field:SerializedName("category_id")
	val categoryId: String? = null,

	@field:SerializedName("center_id")
	val centerId: String? = null,

	@field:SerializedName("created_on")
	val createdOn: String? = null,

	@field:SerializedName("updated_by")
	val updatedBy: String? = null,

	@field:SerializedName("cover_image")
	val coverImage: String? = null,

	@field:SerializedName("start_date")
	val startDate: String? = null,

	@field:SerializedName("status")
	val status: String? = null
)
