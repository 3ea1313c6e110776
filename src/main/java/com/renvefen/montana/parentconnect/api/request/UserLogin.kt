/*
 * Carries the login username, password, fcmtoken and deviceid, serialized by Gson under the shown
 * keys, and is Parcelable so it can be passed between Android components.
 */
package com.renvefen.montana.parentconnect.api.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserLogin(
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("fcmtoken")
    val fcmtoken: String,
    @SerializedName("deviceid")
    val deviceid: String,
) : Parcelable {

    /**
     * Reads the four strings in the order writeToParcel writes them; every field is non-null, so a
     * null read becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        parcel.writeString(password)
        parcel.writeString(fcmtoken)
        parcel.writeString(deviceid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserLogin> {
        override fun createFromParcel(parcel: Parcel): UserLogin {
            return UserLogin(parcel)
        }

        override fun newArray(size: Int): Array<UserLogin?> {
            return arrayOfNulls(size)
        }
    }
}
