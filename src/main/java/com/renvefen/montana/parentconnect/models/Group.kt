/*
 * Group record read from JSON, printable by its name.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class Group(
    @SerializedName("group_master_name")
    val groupMasterName: String? = null,
    @SerializedName("group_master_id")
    val groupMasterId: String? = null
) {
    override fun toString(): String {
        // Returns the name, or "NA" when it is null.
        return groupMasterName ?: "NA"
    }
}
