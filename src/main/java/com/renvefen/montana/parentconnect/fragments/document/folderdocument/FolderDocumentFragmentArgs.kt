/*
 * Carries the folder id and folder name between a Bundle and a typed object for navigation.
 * toBundle writes the same keys that fromBundle reads, so a round trip gives back equal args.
 */
package com.renvefen.montana.parentconnect.fragments.document.folderdocument

import android.os.Bundle

import androidx.navigation.NavArgs

data class FolderDocumentFragmentArgs(
    val folderId: String,
    val folderName: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("folderId", this.folderId)
        result.putString("folderName", this.folderName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FolderDocumentFragmentArgs {
            // Set before any value is read, so the bundle unpacks its contents with this class's
            // loader.
            bundle.classLoader = FolderDocumentFragmentArgs::class.java.classLoader
            val __folderId : String
            // Each key must be present and hold a non-null string. A missing key and a null value
            // both throw IllegalArgumentException, each with its own message, since neither
            // argument has a default.
            if (bundle.containsKey("folderId")) {
                __folderId = bundle.getString("folderId") ?: throw IllegalArgumentException("Argument \"folderId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"folderId\" is missing and does not have an android:defaultValue")
            }
            val __folderName : String
            if (bundle.containsKey("folderName")) {
                __folderName = bundle.getString("folderName") ?: throw IllegalArgumentException("Argument \"folderName\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"folderName\" is missing and does not have an android:defaultValue")
            }
            return FolderDocumentFragmentArgs(__folderId, __folderName)
        }
    }
}
