/*
 * Holds one academic year read from JSON by Gson, with every field an optional string that
 * defaults to null.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class AcademicYear(
    @SerializedName("academic_year_master_id")
    val academicYearMasterId: String? = null,
    @SerializedName("academic_year_master_name")
    val academicYearMasterName: String? = null,
    @SerializedName("category_id")
    val categoryId: String? = null,
    @SerializedName("course_id")
    val courseId:String? = null,
    @SerializedName("batch_id")
    val batchId:String? = null,
    @SerializedName("programme_start_date")
    val programmeStartDate:String? = null
) {
    /**
     * Returns the year name, or an empty string when it is null.
     */
    override fun toString(): String {
        return academicYearMasterName?:""
    }
}
