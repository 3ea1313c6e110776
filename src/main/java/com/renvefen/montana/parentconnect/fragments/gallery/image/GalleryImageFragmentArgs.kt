/*
 * Holds the album id and name passed to the gallery image screen and converts them to and from a
 * Bundle under the keys "albumId" and "albumName". toBundle writes both strings. fromBundle
 * requires both keys with non-null values and throws IllegalArgumentException otherwise, so
 * callers must always supply both.
 */
package com.renvefen.montana.parentconnect.fragments.gallery.image

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class GalleryImageFragmentArgs(
    val albumId: String,
    val albumName: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("albumId", this.albumId)
        result.putString("albumName", this.albumName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GalleryImageFragmentArgs {
            // The class loader is set before reading so unparcelling can resolve this app's
            // classes.
            bundle.setClassLoader(GalleryImageFragmentArgs::class.java.classLoader)
            val __albumId : String?
            if (bundle.containsKey("albumId")) {
                __albumId = bundle.getString("albumId")
                if (__albumId == null) {
                    throw IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue")
            }
            val __albumName : String?
            if (bundle.containsKey("albumName")) {
                __albumName = bundle.getString("albumName")
                if (__albumName == null) {
                    throw IllegalArgumentException("Argument \"albumName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"albumName\" is missing and does not have an android:defaultValue")
            }
            return GalleryImageFragmentArgs(__albumId, __albumName)
        }
    }
}
