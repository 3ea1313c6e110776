/*
 * Change-password payload; SerializedName fixes the JSON keys to currentpassword, newpassword and
 * confirmpassword.
 */
package com.renvefen.montana.parentconnect.api.request

import com.google.gson.annotations.SerializedName

class ChangePassword(
    @SerializedName("currentpassword")
    val currentpassword: String,
    @SerializedName("newpassword")
    val newpassword: String,
    @SerializedName("confirmpassword")
    val confirmpassword: String
)
