/*
 * Holds one image within an album, mapped by Gson from snake_case JSON keys.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

/**
 * All six properties are nullable Strings that default to null, so a missing key leaves that field
 * null.
 */
data class AlbumImage(
    @SerializedName("album_image_id") val albumImageId: String? = null,
    @SerializedName("pic_title") val picTitle: String? = null,
    @SerializedName("album_pic") val albumPic: String? = null,
    @SerializedName("album_pic_thumb") val albumPicThumb: String? = null,
    @SerializedName("album_pic_path") val albumPicPath: String? = null,
    @SerializedName("status") val status: String? = null
)
