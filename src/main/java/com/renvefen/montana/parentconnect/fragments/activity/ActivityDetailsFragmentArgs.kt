/*
 * Carries the single required navigation argument, activityId, between a Bundle and a typed value.
 * toBundle writes it under the key "activityId", and fromBundle reads it back. fromBundle throws
 * IllegalArgumentException when the key is absent or its value is null. Both methods must use the
 * same key string so that a round trip gives an equal instance.
 */
package com.renvefen.montana.parentconnect.fragments.activity

import android.os.Bundle
import androidx.navigation.NavArgs

data class ActivityDetailsFragmentArgs(
    val activityId: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("activityId", this.activityId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ActivityDetailsFragmentArgs {
            bundle.classLoader = ActivityDetailsFragmentArgs::class.java.classLoader
            val __activityId : String?
            if (bundle.containsKey("activityId")) {
                __activityId = bundle.getString("activityId")
                if (__activityId == null) {
                    throw IllegalArgumentException("Argument \"activityId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"activityId\" is missing and does not have an android:defaultValue")
            }
            return ActivityDetailsFragmentArgs(__activityId)
        }
    }
}
