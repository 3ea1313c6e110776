/*
 * Holds one document entry as decoded from JSON by Gson, with each snake_case key mapped onto a
 * camelCase property through its SerializedName annotation. Every property is a nullable String,
 * so dates, paths, ids and flags such as is_downloadable or parent_show stay as raw text, and
 * callers must parse or compare them themselves.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, so any key absent from the JSON leaves that property null.
 */
data class FolderDocuments(

    @SerializedName("document_title")
    val documentTitle: String? = null,

    @SerializedName("end_date")
    val endDate: String? = null,

    @SerializedName("updated_on")
    val updatedOn: String? = null,

    @SerializedName("pdf_path")
    val pdfPath: String? = null,

    @SerializedName("doc_path")
    val docPath: String? = null,

    @SerializedName("video_path")
    val videoPath: String? = null,

    @SerializedName("doc_type")
    val docType: String? = null,

    @SerializedName("folder_name")
    val folderName: String? = null,

    @SerializedName("created_by")
    val createdBy: String? = null,

    @SerializedName("parent_show")
    val parentShow: String? = null,

    @SerializedName("folder_document_id")
    val folderDocumentId: String? = null,

    @SerializedName("document_folder_id")
    val documentFolderId: String? = null,

    @SerializedName("created_on")
    val createdOn: String? = null,

    @SerializedName("img_path")
    val imgPath: String? = null,

    @SerializedName("document_field_value")
    val documentFieldValue: String? = null,

    @SerializedName("is_downloadable")
    val isDownloadable: String? = null,

    @SerializedName("updated_by")
    val updatedBy: String? = null,

    @SerializedName("start_date")
    val startDate: String? = null,

    @SerializedName("status")
    val status: String? = null
)
