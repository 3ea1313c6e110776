/*
 * Holds one photo album record that Gson maps from snake_case JSON keys. It carries the album's
 * zone, center and teacher identifiers, its thumbnail and full picture paths, its status, and who
 * created and updated it and when.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String that defaults to null, so Album() with no arguments is valid
 * and any absent key stays null; ids and timestamps stay as text and are not parsed.
 */
data class Album(
    @SerializedName("album_id") val albumId: String? = null,
    @SerializedName("album_name") val albumName: String? = null,
    @SerializedName("zone_id") val zoneId: String? = null,
    @SerializedName("zone_name") val zoneName: String? = null,
    @SerializedName("center_id") val centerId: String? = null,
    @SerializedName("center_name") val centerName: String? = null,
    @SerializedName("teacher_id") val teacherId: String? = null,
    @SerializedName("album_pic_thumb") val albumPicThumb: String? = null,
    @SerializedName("album_pic_path") val albumPicPath: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("created_on") val createdOn: String? = null,
    @SerializedName("created_by") val createdBy: String? = null,
    @SerializedName("updated_on") val updatedOn: String? = null,
    @SerializedName("updated_by") val updatedBy: String? = null
)
