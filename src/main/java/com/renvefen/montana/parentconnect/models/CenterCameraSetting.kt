/*
 * Holds one camera setting record that Gson fills from JSON via the snake_case keys, and lets it
 * be passed between Android components as a Parcel. Every field is a nullable String, so
 * numeric-looking values such as max_connections or cooling_period arrive as text, and absent keys
 * stay null. writeToParcel writes the eleven fields in one fixed order, and the Parcel constructor
 * reads them back positionally in that same order.
 */
package com.renvefen.montana.parentconnect.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CenterCameraSetting(
    @SerializedName("updated_on") val updatedOn: String? = null,
    @SerializedName("zone_id") val zoneId: String? = null,
    @SerializedName("max_connections") val maxConnections: String? = null,
    @SerializedName("center_id") val centerId: String? = null,
    @SerializedName("created_on") val createdOn: String? = null,
    @SerializedName("max_viewing_timing") val maxViewingTiming: String? = null,
    @SerializedName("updated_by") val updatedBy: String? = null,
    @SerializedName("camera_setting_id") val cameraSettingId: String? = null,
    @SerializedName("cooling_period") val coolingPeriod: String? = null,
    @SerializedName("created_by") val createdBy: String? = null,
    @SerializedName("status") val status: String? = null
) : Parcelable {
    /**
     * Values are matched by position only, so adding, removing or reordering a field here without
     * the same change in writeToParcel shifts every later value into the wrong property; null
     * strings written by writeString come back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * flags is not consulted; the write order must mirror the Parcel constructor exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(updatedOn)
        parcel.writeString(zoneId)
        parcel.writeString(maxConnections)
        parcel.writeString(centerId)
        parcel.writeString(createdOn)
        parcel.writeString(maxViewingTiming)
        parcel.writeString(updatedBy)
        parcel.writeString(cameraSettingId)
        parcel.writeString(coolingPeriod)
        parcel.writeString(createdBy)
        parcel.writeString(status)
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator by the name CREATOR, so the companion must keep that name for
     * unparcelling to work.
     */
    companion object CREATOR : Parcelable.Creator<CenterCameraSetting> {
        override fun createFromParcel(parcel: Parcel): CenterCameraSetting {
            return CenterCameraSetting(parcel)
        }

        /**
         * The returned array holds only nulls; the caller fills it.
         */
        override fun newArray(size: Int): Array<CenterCameraSetting?> {
            return arrayOfNulls(size)
        }
    }
}
