/*
 * Carries the required timetableID string between navigation destinations. toBundle writes it
 * under the key "timetableID", and fromBundle reads it back from that same key.
 */
package com.renvefen.montana.parentconnect.fragments.timetable.timetabledetail

import android.os.Bundle
import androidx.navigation.NavArgs

data class TimeTableDetailFragmentArgs(
    val timetableID: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("timetableID", this.timetableID)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TimeTableDetailFragmentArgs {
            // The class loader is set before any value is read, so the bundle unpacks its values
            // with this class's loader.
            bundle.classLoader = TimeTableDetailFragmentArgs::class.java.classLoader
            val __timetableID : String?
            if (bundle.containsKey("timetableID")) {
                __timetableID = bundle.getString("timetableID")
                if (__timetableID == null) {
                    throw IllegalArgumentException("Argument \"timetableID\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"timetableID\" is missing and does not have an android:defaultValue")
            }
            return TimeTableDetailFragmentArgs(__timetableID)
        }
    }
}
