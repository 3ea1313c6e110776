/*
 * Groups album images under one upload date string; images stays null, not empty, when the key is
 * absent.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class DatewiseAlbumImage(
    @SerializedName("uploaded_on") val uploadedOn: String? = null,
    @SerializedName("images") val images: List<AlbumImage>? = null
)
