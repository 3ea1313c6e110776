/*
 * Gson-mapped folder record holding an id and a name, each null when its JSON key is absent.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class DocumentFolder(
    @SerializedName("document_folder_id") val documentFolderId: String? = null,
    @SerializedName("folder_name") val folderName: String? = null)
