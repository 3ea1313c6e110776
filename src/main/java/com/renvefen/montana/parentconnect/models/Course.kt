/*
 * Holds a course id and name from JSON; toString shows only the name, or an empty string when the
 * name is null.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class Course(
    @SerializedName("course_id") val courseId: String? = null,
    @SerializedName("course_name") val courseName: String? = null
) {
    override fun toString(): String {
        return courseName ?: ""
    }
}
