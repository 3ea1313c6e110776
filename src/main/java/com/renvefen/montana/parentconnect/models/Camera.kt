/*
 * Gson model of a camera that can also travel in Bundles as a Parcelable, written and read as
 * three strings.
 */
package com.renvefen.montana.parentconnect.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Camera(
    @SerializedName("camera_id") val cameraId: String? = null,
    @SerializedName("camera_name") val cameraName: String? = null,
    @SerializedName("url") val url: String? = null
) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them; changing one order without the
     * other swaps the fields.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cameraId)
        parcel.writeString(cameraName)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the Android runtime finds it when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<Camera> {
        override fun createFromParcel(parcel: Parcel): Camera = Camera(parcel)

        override fun newArray(size: Int): Array<Camera?> = arrayOfNulls(size)
    }
}
