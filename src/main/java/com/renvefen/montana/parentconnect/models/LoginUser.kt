/*
 * Holds a student's identity, enrollment, profile and academic fields read from JSON, with each
 * Kotlin property bound to its snake_case JSON key through Gson's @SerializedName.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

/**
 * All fields are strings, dates included; only academicYearName is nullable and defaults to null,
 * and the var fields (names, dob, profilePicPath, academic year, category, course, batch) can be
 * reassigned after parsing while the rest stay fixed.
 */
class LoginUser(

    @SerializedName("student_id")
    val studentId: String,

    @SerializedName("enrollment_no")
    val enrollmentNo: String,

    @SerializedName("zone_id")
    val zoneId: String,

    @SerializedName("center_id")
    val centerId: String,


    @SerializedName("student_first_name")
    var studentFirstName: String,

    @SerializedName("student_last_name")
    var studentLastName: String,

    @SerializedName("dob")
    var dob: String,

    @SerializedName("profile_pic")
    val profilePic: String,

    @SerializedName("profile_pic_path")
    var profilePicPath: String,

    @SerializedName("utoken")
    val utoken: String,

    @SerializedName("academic_year")
    var academicYear: String,


    @SerializedName("academic_year_name")
    var academicYearName: String? = null,


    @SerializedName("admission_date")
    val admissionDate: String,


    @SerializedName("category_id")
    var categoryId: String,

    @SerializedName("course_id")
    var courseId: String,

    @SerializedName("batch_id")
    var batchId: String,

    @SerializedName("programme_start_date")
    val programmeStartDate: String
)
