/*
 * Gson model of a category with its id and name.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class Category(
    @SerializedName("category_id") val categoryId: String? = null,
    @SerializedName("category_name") val categoryName: String? = null
) {
    /**
     * A null name shows as an empty string rather than the text null.
     */
    override fun toString(): String {
        return categoryName ?: ""
    }
}
