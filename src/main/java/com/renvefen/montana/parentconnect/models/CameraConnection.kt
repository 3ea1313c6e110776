/*
 * Gson model of a camera connection's remaining time, Parcelable as a single long; a missing key
 * gives 0.
 */
package com.renvefen.montana.parentconnect.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * remainingtime is in seconds; 0 means the connection starts with the centre's full viewing time.
 */
data class CameraConnection(
    @SerializedName("remainingtime") val remainingtime: Long = 0
) : Parcelable {
    /**
     * Must read exactly the one long that writeToParcel writes, or any values after it in the same
     * parcel shift.
     */
    constructor(parcel: Parcel) : this(parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(remainingtime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CameraConnection> {
        override fun createFromParcel(parcel: Parcel): CameraConnection = CameraConnection(parcel)

        override fun newArray(size: Int): Array<CameraConnection?> = arrayOfNulls(size)
    }
}
