/*
 * Holds one notice as Gson decodes it from JSON, with each property bound to its snake_case key
 * through @SerializedName. Every property is a nullable String that defaults to null, so ids,
 * dates and status arrive as text, and any key missing from the payload leaves its property null.
 * The companion supplies two file-type labels.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * so Notice() yields an instance with all fields null; equals and hashCode compare all twenty-one
 * properties.
 */
data class Notice(
        @SerializedName("student_notice_id")
        val studentNoticeId: String? = null,

        @SerializedName("communication_category_id")
        val communicationCategoryId: String? = null,

        @SerializedName("noticetitle")
        val noticetitle: String? = null,

        @SerializedName("noticedescription")
        val noticedescription: String? = null,

        @SerializedName("notice_file")
        val noticeFile: String? = null,

        @SerializedName("notice_file_type")
        val noticeFileType: String? = null,

        @SerializedName("notice_file_path")
        val noticeFilePath: String? = null,

        @SerializedName("academic_year_id")
        val academicYearId: String? = null,

        @SerializedName("center_id")
        val centerId: String? = null,

        @SerializedName("teacher_id")
        val teacherId: String? = null,

        @SerializedName("category_id")
        val categoryId: String? = null,

        @SerializedName("course_id")
        val courseId: String? = null,

        @SerializedName("selection_type")
        val selectionType: String? = null,

        @SerializedName("batch_id")
        val batchId: String? = null,

        @SerializedName("group_id")
        val groupId: String? = null,

        @SerializedName("zone_id")
        val zoneId: String? = null,

        @SerializedName("created_on")
        val createdOn: String? = null,

        @SerializedName("created_by")
        val createdBy: String? = null,

        @SerializedName("updated_on")
        val updatedOn: String? = null,

        @SerializedName("updated_by")
        val updatedBy: String? = null,

        @SerializedName("status")
        val status: String? = null

) {
        // These are compile-time constants, reachable as Notice.image and Notice.pdf without an
        // instance; any String comparison against them is case-sensitive.
        companion object {
                const val image = "Image"
                const val pdf = "PDF"
        }
}
