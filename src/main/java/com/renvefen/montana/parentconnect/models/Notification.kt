/*
 * Holds one student notification as Gson decodes it, with each nullable String property mapped to
 * its snake_case JSON key and any omitted key left null. The companion lists ten type labels as
 * constants.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class Notification(
@SerializedName("notification_type")
val notificationType: String? = null,

@SerializedName("updated_on")
val updatedOn: String? = null,

@SerializedName("notification_contents")
val notificationContents: String? = null,

@SerializedName("created_on")
val createdOn: String? = null,

@SerializedName("updated_by")
val updatedBy: String? = null,

@SerializedName("student_id")
val studentId: String? = null,

@SerializedName("notification_title")
val notificationTitle: String? = null,

@SerializedName("student_notification_id")
val studentNotificationId: String? = null,

@SerializedName("created_by")
val createdBy: String? = null

){
    /**
     * Each label is a capitalised compile-time String, for example Notification.mood is "Mood";
     * Gallery and Photo are separate values.
     */
    companion object {
        const val newsletter = "Newsletter"
        const val document = "Document"
        const val mood = "Mood"
        const val activity = "Activity"
        const val gallery = "Gallery"
        const val photo = "Photo"
        const val communication = "Communication"
        const val attendance = "Attendance"
        const val resources = "Resources"
        const val timetable = "Timetable"
    }
}
