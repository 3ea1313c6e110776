/*
 * Carries one student routine entry read by Gson from JSON: the student's names, centre, course
 * and category, sleep start and end times, and the routine's date, time, action, type, icon,
 * comments and info, all kept as raw strings.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so a key missing from the response leaves that
 * field null.
 */
data class StudentMood(
	@SerializedName("student_first_name")
	val studentFirstName: String? = null,

	@SerializedName("student_last_name")
	val studentLastName: String? = null,

	@SerializedName("center_name")
	val centerName: String? = null,

	@SerializedName("course_name")
	val courseName: String? = null,

	@SerializedName("categoy_name")
	val categoyName: String? = null,

	@SerializedName("subroutine_name")
	val subroutineName: String? = null,

	@SerializedName("sleep_start_time")
	val sleepStartTime: String? = null,

	@SerializedName("sleep_end_time")
	val sleepEndTime: String? = null,

	@SerializedName("routine_date")
	val routineDate: String? = null,

	@SerializedName("routine_action")
	val routineAction: String? = null,

	@SerializedName("routine_comments")
	val routineComments: String? = null,

	@SerializedName("routine_type")
	val routineType: String? = null,

	@SerializedName("routine_icon")
	val routineIcon: String? = null,

	@SerializedName("routine_time")
	val routineTime: String? = null,

	@SerializedName("routine_info")
	val routineInfo: String? = null
)
