/*
 * Holds one timetable document read from JSON by Gson, each property bound to a snake_case key
 * through @SerializedName. Ids, timestamps and status are all nullable Strings that callers must
 * null-check and parse.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys absent from the JSON stay null.
 */
data class TimetableDocumentsItem(

    @SerializedName("doc_file")
    val docFile: String? = null,

    @SerializedName("updated_on")
    val updatedOn: String? = null,

    @SerializedName("doc_path")
    val docPath: String? = null,

    @SerializedName("doc_title")
    val docTitle: String? = null,

    @SerializedName("timetable_document_id")
    val timetableDocumentId: String? = null,

    @SerializedName("timetable_id")
    val timetableId: String? = null,

    @SerializedName("doc_type")
    val docType: String? = null,

    @SerializedName("created_by")
    val createdBy: String? = null,

    @SerializedName("created_on")
    val createdOn: String? = null,

    @SerializedName("image_path")
    val imagePath: String? = null,

    @SerializedName("doc_description")
    val docDescription: String? = null,

    @SerializedName("updated_by")
    val updatedBy: String? = null,

    @SerializedName("status")
    val status: String? = null
)
