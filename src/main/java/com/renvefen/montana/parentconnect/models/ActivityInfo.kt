/*
 * Holds one activity record parsed from JSON by Gson, made of four nested parts: the activity
 * itself, the student it concerns, the student's response and the teacher's response. Each part is
 * optional and defaults to null, so a record may carry any subset of them. The nested classes only
 * hold keyed string values and have no behavior of their own.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class ActivityInfo(
    @SerializedName(value = "activity_detail")
    val activityDetail: ActivityDetail?=null,
    @SerializedName(value = "student_detail")
    val studentDetail: Student?=null,
    @SerializedName(value = "student_response_detail")
    val studentResponse: StudentResponse?=null,
    @SerializedName(value = "teacher_response_detail")
    val teacherResponse: TeacherResponse?=null
) {
    /**
     * Every field here except activityDate is nullable with a null default; activityDate has no
     * default, so Kotlin code that builds this class must supply it.
     */
    data class ActivityDetail(
       @SerializedName(value = "activity_id")
        val activityId:String?=null,
        @SerializedName(value = "activity_title")
        val activityTitle: String?=null,
        @SerializedName(value = "activity_description")
        val activityDescription: String?=null,
        @SerializedName(value = "activity_date")
        val activityDate: String,
        @SerializedName(value = "resource_type")
        val resourceType: String?=null,
        @SerializedName(value = "file_type")
        val fileType:String?=null,
        @SerializedName(value = "resource_data")
        val resourceData:String?=null
    )

    data class Student(
        @SerializedName(value = "student_id")
        val studentId: String?=null,
        @SerializedName(value = "student_name")
        val studentName: String?=null,
        @SerializedName(value = "student_profile_pic")
        val profilePicPath: String?=null,
        @SerializedName(value = "submision_date")
        val submissionDate: String?=null
    )

    /**
     * Keeps the student's message, type, data and date as raw strings, with no parsing or checks.
     */
    data class StudentResponse(
        @SerializedName(value = "response_msg")
        val message: String?=null,
        @SerializedName(value = "response_type")
        val type: String?=null,
        @SerializedName(value = "response_data")
        val data: String?=null,
        @SerializedName(value = "response_date")
        val date: String?=null
    )

    data class TeacherResponse(
        @SerializedName(value = "teacher_name")
        val name: String?=null,
        @SerializedName(value = "teacher_msg")
        val message:String?=null,
        @SerializedName(value = "teacher_profile_pic")
        val teacherPicPath:String?=null,
        @SerializedName(value = "date")
        val date: String?=null
    )
}
