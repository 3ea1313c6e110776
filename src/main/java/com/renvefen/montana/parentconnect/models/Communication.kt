/*
 * Carries a communication category's id and name from JSON, and implements java.io.Serializable so
 * instances can be passed as serialized objects.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class Communication(
    @SerializedName("communication_category_id") val communicationCategoryId: String? = null,
    @SerializedName("communication_categoy_name") val communicationCategoyName: String? = null
) : java.io.Serializable
