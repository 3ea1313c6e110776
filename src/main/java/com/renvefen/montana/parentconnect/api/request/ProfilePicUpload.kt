/*
 * Turns a profile image Uri into a one-entry file map keyed profile_pic.
 */
package com.renvefen.montana.parentconnect.api.request

import android.net.Uri
import java.io.File

data class ProfilePicUpload(
    val profileImageUri : Uri
){
    fun getUploadFileMap(): LinkedHashMap<String, File> {
        val fileMap = LinkedHashMap<String, File>()

        try {
            // If building the File from the Uri path throws, the error is printed and an empty map
            // is returned.
            val profilePic = File(profileImageUri.path)
            fileMap["profile_pic"] = profilePic
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return fileMap
    }
}
