/*
 * Keeps two camera viewing budgets in a private SharedPreferences file, a maximum cumulative time
 * and a remaining watch time, both stored as seconds and never negative. saveUserCameraPref fills
 * both from a UserCameraPref. The getters read them back as seconds or whole minutes.
 * getUpdateWatchTimeInSeconds takes one second off the remaining time on each call, so calling it
 * once per second counts the budget down.
 */
package com.renvefen.montana.parentconnect.sharedprefs

import android.content.Context
import android.content.SharedPreferences

import com.renvefen.montana.parentconnect.models.UserCameraPref

object CameraFeedPrefManager {
    private const val SHARED_PREFERENCES_FILENAME: String = "MontanaCameraPref"
    private const val CUMULATIVE_TIME: String = "cumulativetime"
    private const val MAX_CUMULATIVE_TIME: String = "maxcumulativetime"

    fun saveUserCameraPref(context: Context?, userCameraPref: UserCameraPref?) {
        if (context == null) {
            return
        }
        // An exception from a conversion or a store is only printed. Anything already applied
        // before the exception stays written.
        try {
            storeMaxCumulativeTimeInSecond(
                context,
                (userCameraPref?.maxCumulativeTime?.toLong() ?: 0L) * 60
            )
            storeWatchTimeInSecond(
                context,
                userCameraPref?.studentRemainingTime?.toLongOrNull() ?: 0L
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun storeMaxCumulativeTimeInSecond(context: Context, timeInSecond: Long) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(SHARED_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Negative input is clamped to 0, so readers never see a budget below zero.
        if (timeInSecond < 0) {
            editor.putLong(MAX_CUMULATIVE_TIME, 0)
        } else {
            editor.putLong(MAX_CUMULATIVE_TIME, timeInSecond)
        }
        // apply() writes to disk in the background but updates the in-memory value at once, so an
        // immediate getter call sees the new value.
        editor.apply()
    }

    fun getMaxCumulativeTimeInSecond(context: Context): Long {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(SHARED_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
        val time = sharedPreferences.getLong(MAX_CUMULATIVE_TIME, 0)
        // An absent key or a negative stored value both read as 0.
        return if (time >= 0) time
        else 0
    }
    fun getMaxCumulativeTimeInMinute(context: Context): Long {
        // Integer division truncates toward zero: 1799 seconds gives 29 minutes, and 59 seconds
        // gives 0.
        return getMaxCumulativeTimeInSecond(context) / 60
    }

    private fun storeWatchTimeInSecond(context: Context, timeInSecond: Long) {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(SHARED_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        if (timeInSecond < 0) {
            editor.putLong(CUMULATIVE_TIME, 0)
        } else {
            editor.putLong(CUMULATIVE_TIME, timeInSecond)
        }
        editor.apply()
    }

    fun getWatchTimeInSecond(context: Context): Long {
        val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(SHARED_PREFERENCES_FILENAME, Context.MODE_PRIVATE)
        val time = sharedPreferences.getLong(CUMULATIVE_TIME, 0)
        return if (time >= 0) time
        else 0
    }
    fun getWatchTimeInMinute(context: Context): Long {
        return getWatchTimeInSecond(context) / 60
    }

    /**
     * Returns the value from before the decrement. A stored 5 returns 5 and leaves 4. A stored 0
     * returns 0 without writing, so a 0 result means the budget is used up.
     */
    fun getUpdateWatchTimeInSeconds(context: Context): Long {
        val time = getWatchTimeInSecond(context)
        if (time > 0)
            storeWatchTimeInSecond(context, time - 1)
        else
            return 0
        return time
    }

}
