/*
 * Request body for an attendance lookup; Gson writes each property under its serialized name, and
 * the selection type defaults to class.
 */
package com.renvefen.montana.parentconnect.api.request

import com.google.gson.annotations.SerializedName

data class ViewAttendance(
        @SerializedName("feesselectiontype") var feesselectiontype: String = classStr,
        @SerializedName("attendancemonth") var attendancemonth: String = "",
        @SerializedName("attendanceyear") var attendanceyear: String = "",
        @SerializedName("groupid") var groupid: String? = null
)
{
    /**
     * Allowed values for the selection type.
     */
    companion object {
        const val classStr = "Class"
        const val groupStr = "Group"
    }
}
