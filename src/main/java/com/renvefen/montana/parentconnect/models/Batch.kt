/*
 * Gson model of a batch with its id and name.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class Batch(
    @SerializedName("batch_id") val batchId: String? = null,
    @SerializedName("batch_name") val batchName: String? = null
) {
    /**
     * A null name gives an empty string, never the text null.
     */
    override fun toString(): String {
        return batchName ?: ""
    }
}
