/*
 * Holds one student's profile as Gson builds it from a JSON object, where each SerializedName
 * string binds a snake_case key to a camelCase property. Every property is a nullable String, so a
 * key that is missing or null in the JSON leaves that property null, and the dates, contact
 * numbers and IDs stay unparsed text.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also emits a no-argument constructor that Gson can
 * use. Renaming a property is safe, but editing an annotation string, spelling included, stops
 * that key from mapping.
 */
data class UserProfile(

    @SerializedName("academic_year_master_name")
    val academicYearMasterName: String? = null,

    @SerializedName("mother_home_contact_no")
    val motherHomeContactNo: String? = null,

    @SerializedName("present_address")
    val presentAddress: String? = null,

    @SerializedName("enrollment_no")
    val enrollmentNo: String? = null,

    @SerializedName("course_name")
    val courseName: String? = null,

    @SerializedName("student_last_name")
    val studentLastName: String? = null,

    @SerializedName("mother_name")
    val motherName: String? = null,

    @SerializedName("father_mobile_contact_no")
    val fatherMobileContactNo: String? = null,

    @SerializedName("profile_pic")
    val profilePic: String? = null,

    @SerializedName("student_id")
    val studentId: String? = null,

    @SerializedName("zone_name")
    val zoneName: String? = null,

    @SerializedName("student_first_name")
    val studentFirstName: String? = null,

    @SerializedName("religion")
    val religion: String? = null,

    @SerializedName("batch_name")
    val batchName: String? = null,

    @SerializedName("center_name")
    val centerName: String? = null,

    @SerializedName("nationality")
    val nationality: String? = null,

    @SerializedName("father_name")
    val fatherName: String? = null,

    @SerializedName("dob")
    val dob: String? = null,

    @SerializedName("father_home_contact_no")
    val fatherHomeContactNo: String? = null,

    @SerializedName("profile_pic_path")
    val profilePicPath: String? = null,

    @SerializedName("mother_mobile_contact_no")
    val motherMobileContactNo: String? = null,

    @SerializedName("categoy_name")
    val categoyName: String? = null
)
