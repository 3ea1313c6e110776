/*
 * Converts one attendance record read by Gson into a GridCalendarDayAdapter Day: the date string
 * gives the day, month and year, and the dateData flag gives the presence.
 */
package com.renvefen.montana.parentconnect.models

import com.renvefen.montana.attoutils.customviews.adapters.GridCalendarDayAdapter
import com.renvefen.montana.attoutils.customviews.adapters.GridCalendarDayAdapter.Day
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class Presence(
    @SerializedName("date")
    val date: String? = null,

    @SerializedName("date_data")
    val dateData: Boolean = false
) {

    fun toDay(): Day {
        val timeStamp = DateTimeUtil.run {
            // A null date is passed as an empty string and parsed against the ddMMYYYY("_")
            // pattern.
            getTimeInMillis(date ?: "", ddMMYYYY("_"))
        }
        val dayCalendar = DateTimeUtil.getCalendar(timeInMillis = timeStamp)

        // Calendar.MONTH is zero-based, so January is stored here as month 0.
        return Day(
            dayOfMonth = dayCalendar.get(Calendar.DAY_OF_MONTH),
            month = dayCalendar.get(Calendar.MONTH),
            year = dayCalendar.get(Calendar.YEAR),
            presence = if (this.dateData) {
                GridCalendarDayAdapter.Presence.PRESENT
            } else {
                GridCalendarDayAdapter.Presence.ABSENT
            }
        )
    }
}
