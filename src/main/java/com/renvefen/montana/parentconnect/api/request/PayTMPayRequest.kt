/*
 * Payment request in which SerializedName maps each field to an upper-case key such as MID,
 * ORDER_ID or CHECKSUMHASH, and the Kotlin names differ from the keys, e.g. taxAmount goes out as
 * TXN_AMOUNT. Every field defaults to an empty string, so a partly filled request still serializes
 * every key.
 */
package com.renvefen.montana.parentconnect.api.request

import com.google.gson.annotations.SerializedName

data class PayTMPayRequest(
    @SerializedName("MID")
    val mid: String = "",
    @SerializedName("ORDER_ID")
    val orderID: String = "",
    @SerializedName("CUST_ID")
    val custID: String = "",
    @SerializedName("MOBILE_NO")
    val mobileNo: String = "",
    @SerializedName("EMAIL")
    val email: String = "",
    @SerializedName("CHANNEL_ID")
    val channelID: String = "",
    @SerializedName("TXN_AMOUNT")
    val taxAmount: String = "",
    @SerializedName("WEBSITE")
    val website: String = "",
    @SerializedName("INDUSTRY_TYPE_ID")
    val industryTypeID: String = "",
    @SerializedName("CALLBACK_URL")
    val callbackUrl: String = "",
    @SerializedName("CHECKSUMHASH")
    val checksumHash: String = ""
)
