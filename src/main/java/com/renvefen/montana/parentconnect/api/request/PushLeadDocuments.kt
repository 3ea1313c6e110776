/*
 * Holds a lead's id, metadata and local paths of the pan, aadhaar and bank statement files, and
 * splits them into text parts and file parts for a multipart upload. getBodyMap wraps the non-null
 * text fields through MultipartFileHelper, while getUploadFileMap wraps each non-null path in a
 * File. Being Parcelable, it can be passed between Android components.
 */
package com.renvefen.montana.parentconnect.api.request

import android.os.Parcel
import android.os.Parcelable

import com.renvefen.montana.parentconnect.di.util.MultipartFileHelper
import com.google.gson.annotations.SerializedName

import java.io.File
import java.util.LinkedHashMap

import okhttp3.RequestBody

data class PushLeadDocuments(
    @SerializedName("lead_id")
    val leadId: String?,

    @SerializedName("meta_data")
    val metaData: String? = "",

    @SerializedName("pan")
    var panFilePath: String? = null,

    @SerializedName("aadhaar")
    var aadhaarFilePath: String? = null,

    @SerializedName("bank_statement")
    var bankStatementFilePath: String? = null,

    ) : Parcelable {

    /**
     * Null fields are skipped, so a null leadId yields no lead_id part; metaData defaults to an
     * empty string, so it is sent as an empty part unless it is set to null.
     */
    fun getBodyMap(): LinkedHashMap<String, RequestBody> {
        val bodyMap = LinkedHashMap<String, RequestBody>()

        leadId?.let {
            bodyMap["lead_id"] = MultipartFileHelper.createStringRequestBody(it)
        }
        metaData?.let {
            bodyMap["meta_data"] = MultipartFileHelper.createStringRequestBody(it)
        }
        return bodyMap
    }

    /**
     * The LinkedHashMap keeps the order pan, aadhaar, bank_statement, and a null path leaves its
     * key out, so an object with no paths returns an empty map; File construction does not check
     * that the file exists.
     */
    fun getUploadFileMap(): LinkedHashMap<String, File> {
        val fileMap = LinkedHashMap<String, File>()
        try {
            panFilePath?.let {
                val file = File(it)
                fileMap["pan"] = file
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            aadhaarFilePath?.let {
                val file = File(it)
                fileMap["aadhaar"] = file
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            bankStatementFilePath?.let {
                val file = File(it)
                fileMap["bank_statement"] = file
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return fileMap
    }

    /**
     * Reads in the same order writeToParcel writes: leadId, metaData, then the three paths.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(leadId)
        parcel.writeString(metaData)
        parcel.writeString(panFilePath)
        parcel.writeString(aadhaarFilePath)
        parcel.writeString(bankStatementFilePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushLeadDocuments> {
        override fun createFromParcel(parcel: Parcel): PushLeadDocuments {
            return PushLeadDocuments(parcel)
        }

        override fun newArray(size: Int): Array<PushLeadDocuments?> {
            return arrayOfNulls(size)
        }
    }

}
