/*
 * Holds one center's identity and contact details as Gson reads them from keys like center_id;
 * every field defaults to null, so keys missing from the response leave it null.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class CenterInfo(
    @SerializedName("center_id") val centerId: String? = null,
    @SerializedName("center_name") val centerName: String? = null,
    @SerializedName("center_code") val centerCode: String? = null,
    @SerializedName("center_email_id") val centerEmailId: String? = null,
    @SerializedName("center_contact_no") val centerContactNo: String? = null,
    @SerializedName("center_address") val centerAddress: String? = null,
    @SerializedName("center_spoc") val centerSpoc: String? = null
)
