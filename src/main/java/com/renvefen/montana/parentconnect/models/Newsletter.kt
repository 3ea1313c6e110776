/*
 * Holds one newsletter record that Gson parses from JSON, with each snake_case JSON key mapped
 * onto a Kotlin property through its SerializedName.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class Newsletter(

    @field:SerializedName("updated_on")
    val updatedOn: String? = null,

    @field:SerializedName("cover_image2_title")
    val coverImage2Title: String? = null,

    @field:SerializedName("pdf_path")
    val pdfPath: String? = null,

    @field:SerializedName("newsletter_title")
    val newsletterTitle: String? = null,

    @field:SerializedName("newsletter_pdf2_title")
    val newsletterPdf2Title: String? = null,

    @field:SerializedName("cover_img_path")
    val coverImgPath: String? = null,

    @field:SerializedName("newsletter_pdf2")
    val newsletterPdf2: String? = null,

    @field:SerializedName("cover_image2_path")
    val coverImage2Path: String? = null,

    @field:SerializedName("webview_path")
    val webviewPath: String? = null,

    @field:SerializedName("created_by")
    val createdBy: String? = null,

    @field:SerializedName("newsletter_id")
    val newsletterId: String? = null,

    @field:SerializedName("newsletter_datetime")
    val newsletterDatetime: String? = null,

    @field:SerializedName("newsletter_date")
    val newsletterDate: String? = null,

    @field:SerializedName("newsletter_pdf2_path")
    val newsletterPdf2Path: String? = null,

    @field:SerializedName("cover_image_title")
    val coverImageTitle: String? = null,

    @field:SerializedName("newsletter_description")
    val newsletterDescription: String? = null,

    @field:SerializedName("created_on")
    val createdOn: String? = null,

    @field:SerializedName("updated_by")
    val updatedBy: String? = null,

    @field:SerializedName("cover_image2")
    val coverImage2: String? = null,

    @field:SerializedName("cover_image")
    val coverImage: String? = null,

    @field:SerializedName("newsletter_pdf")
    val newsletterPdf: String? = null,

    @field:SerializedName("newsletter_pdf_title")
    val newsletterPdfTitle: String? = null,

    @field:SerializedName("status")
    val status: String? = null,

    @field:SerializedName("newsletter_time")
    val newsletterTime: String? = null,
)
