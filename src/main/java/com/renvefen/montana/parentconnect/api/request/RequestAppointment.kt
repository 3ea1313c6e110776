/*
 * Carries an appointment's date and message, serialized by Gson under the appointmentdate and
 * appointmentmsg keys.
 */
package com.renvefen.montana.parentconnect.api.request

import com.google.gson.annotations.SerializedName

class RequestAppointment(
    @SerializedName("appointmentdate")
    val appointmentdate: String,
    @SerializedName("appointmentmsg")
    val appointmentmsg: String,
)
