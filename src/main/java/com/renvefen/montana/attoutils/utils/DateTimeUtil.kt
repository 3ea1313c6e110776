/*
 * Builds SimpleDateFormat patterns and does calendar arithmetic on epoch milliseconds in the
 * device's default time zone. Pattern strings come from the private DateTimeFormat enum, stitched
 * together by getDateTimeFormat into the public pattern properties and ddMMYYYY, and are then
 * handed to the parse and format methods. Most arithmetic goes through getCalendar, which starts
 * from now, optionally jumps to a given instant and then overwrites single fields. The formatters
 * use Locale.US, so weekday and month names come out in English.
 */
package com.renvefen.montana.attoutils.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTimeUtil {

    /**
     * Yields "dd-MM-yyyy HH:mm", a 24-hour clock.
     */
    val serverTimestamp = getDateTimeFormat(
        DateTimeFormat.DD,
        "-",
        DateTimeFormat.MM,
        "-",
        DateTimeFormat.YYYY,
        " ",
        DateTimeFormat.THH,
        ":",
        DateTimeFormat.TMM
    )
    val serverDate: String =
        getDateTimeFormat(DateTimeFormat.DD, "-", DateTimeFormat.MM, "-", DateTimeFormat.YYYY)
    /**
     * Yields "EEE, dd MMM yyyy".
     */
    val eeeddMMMYYYY =
        getDateTimeFormat(DateTimeFormat.EEE, ", ", DateTimeFormat.DD, " ", DateTimeFormat.MMM, " ", DateTimeFormat.YYYY)
    /**
     * Concatenates to "EEE, dd MMM yyyy, hh:mm a", a 12-hour clock with AM/PM; trim keeps the
     * tail's leading comma because it only strips whitespace.
     */
    val eeeddMMMYYYYhhmma =
        eeeddMMMYYYY + getDateTimeFormat(
            ", ",
            DateTimeFormat.HH,
            ":",
            DateTimeFormat.TMM,
            " ",
            DateTimeFormat.AMPM
        )

    /**
     * Goes through getCalendar only to turn the instant into a Date; with the default argument it
     * formats the current time.
     */
    fun getDateTimeString(timestamp: Long = System.currentTimeMillis(), dateTimeFormat: String): String {
        val formatter = SimpleDateFormat(dateTimeFormat, Locale.US)
        return formatter.format(getCalendar(timeInMillis = timestamp).time)
    }

    /**
     * A null date gives an empty string; an unparsable one becomes 0 and so formats as the epoch
     * start in local time.
     */
    fun convertDatePatternString(date: String?, inPattern: String, outPattern: String): String {
        if (date == null) return ""
        return getDateTimeString(getTimeInMillis(date, inPattern), outPattern)
    }

    fun getAge(timeInMillis: Long): String {
        val birthDate = getCalendar(timeInMillis = timeInMillis)
        val today = getCalendar()
        // Takes the year difference, minus one if today's month and day are still before the
        // birthday's.
        var age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR)
        // Months are 0-based here: born 15 March (215), today 10 March (210), so one year is
        // subtracted.
        if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) <
                birthDate.get(Calendar.MONTH) * 100 + birthDate.get(Calendar.DAY_OF_MONTH)) {
            age--
        }
        return age.toString()
    }

    /**
     * 2592000000 ms is 30 days, so months are fixed 30-day blocks truncated toward zero; 45 days
     * gives 1, and fromTime after toTime gives a negative count.
     */
    fun getNoOfMonths(fromTime: Long, toTime: Long = System.currentTimeMillis()) =
        (toTime - fromTime) / 2592000000L

    /**
     * Splits a month count: 27 gives 2 years here and 3 months below.
     */
    fun getNoOfYears(noOfMonth: Long) = (noOfMonth / 12).toInt()
    fun getNoOfMonthsExYears(noOfMonth: Long) = (noOfMonth % 12).toInt()

    /**
     * Any parse error is printed and yields 0L, which callers cannot tell apart from the epoch
     * itself.
     */
    fun getTimeInMillis(dateTime: String, dateTimeFormat: String): Long {
        try {
            val formatter = SimpleDateFormat(dateTimeFormat, Locale.US)
            return formatter.parse(dateTime).time
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0L
    }

    /**
     * Fields left null keep the current moment's values.
     */
    fun getTimeInMillis(hour: Int? = null, min: Int? = null, sec: Int? = null, milli: Int? = null, day: Int? = null, month: Int? = null, year: Int? = null) =
            getCalendar(hour, min, sec, milli, day, month, year).timeInMillis

    @Suppress("SameParameterValue")
    fun getCalendar(hour: Int? = null, min: Int? = null, sec: Int? = null, milli: Int? = null, day: Int? = null, month: Int? = null, year: Int? = null, timeInMillis: Long? = null): Calendar {
        val calendar = Calendar.getInstance()
        if (timeInMillis != null) {
            calendar.timeInMillis = timeInMillis
        }
        if (hour != null) calendar[Calendar.HOUR_OF_DAY] = hour
        if (min != null) calendar[Calendar.MINUTE] = min
        if (sec != null) calendar[Calendar.SECOND] = sec
        if (milli != null) calendar[Calendar.MILLISECOND] = milli
        if (day != null) calendar[Calendar.DAY_OF_MONTH] = day
        if (month != null) calendar[Calendar.MONTH] = month
        if (year != null) calendar[Calendar.YEAR] = year
        return calendar
    }

    /**
     * Local midnight on day 1 of the instant's month.
     */
    fun getStartOfMonth(timeInMillis: Long = System.currentTimeMillis()) =
        getCalendar(
            hour = 0,
            min = 0,
            sec = 0,
            milli = 0,
            day = 1,
            timeInMillis = timeInMillis
        ).timeInMillis

    /**
     * The positional arguments set hour, minute, second and millisecond to 0, giving local
     * midnight.
     */
    fun getStartOfDay(timeInMillis: Long = System.currentTimeMillis()) =
        getCalendar(0, 0, 0, 0, timeInMillis = timeInMillis).timeInMillis

    /**
     * Last millisecond of the local day, 23:59:59.999.
     */
    fun getEndOfDay(timeInMillis: Long = System.currentTimeMillis()) =
        getCalendar(23, 59, 59, 999, timeInMillis = timeInMillis).timeInMillis

    /**
     * Counts the days of that month, such as 29 for February in a leap year.
     */
    fun getNoOfDaysInTheMonth(timeInMillis: Long = System.currentTimeMillis()) = getCalendar(timeInMillis = timeInMillis).getActualMaximum(Calendar.DAY_OF_MONTH)

    /**
     * Whole days from date2 to date1, truncated toward zero: 36 hours gives 1, and an earlier
     * date1 gives a negative value.
     */
    fun getDateDifferenceInDays(date1 : Date, date2 : Date) = ((date1.time - date2.time)/1000)/60/60/24

    /**
     * Enum entries add their pattern letters and anything else its toString, so (DD, "/", MM)
     * gives "dd/MM".
     */
    private fun getDateTimeFormat(@Suppress("VarargInFunctionalType") vararg formatArgs: Any): String {
        val formatted = StringBuilder()
        formatArgs.forEach {
            if (it is DateTimeFormat) formatted.append(it.value)
            else formatted.append(it.toString())
        }
        return formatted.toString().trim()
    }

    /**
     * The default separator gives "dd MM yyyy"; "/" gives "dd/MM/yyyy".
     */
    fun ddMMYYYY(separator: String = " ") =
        getDateTimeFormat(DateTimeFormat.DD, separator, DateTimeFormat.MM, separator, DateTimeFormat.YYYY)


    fun getCurrentYear() = getYear()

    fun getYear(timeInMillis: Long = System.currentTimeMillis()) : Int = getCalendar(timeInMillis = timeInMillis).get(Calendar.YEAR)

    private fun getCurrentMonth() = getMonth()

    @Suppress("MemberVisibilityCanBePrivate")
    fun getMonth(timeInMillis: Long = System.currentTimeMillis()) =
        getCalendar(timeInMillis = timeInMillis).get(Calendar.MONTH) + 1

    @Suppress("MemberVisibilityCanBePrivate")
    private fun isToday(timeInMillis: Long) = getStartOfDay(timeInMillis) == getStartOfDay()

    /**
     * month is 0-based here because it goes straight to Calendar.MONTH, unlike getMonth's 1-based
     * result.
     */
    fun isToday(day: Int, month: Int, year: Int) =
        isToday(getCalendar(day = day, month = month, year = year).timeInMillis)

    @Suppress("MemberVisibilityCanBePrivate")
    fun isYesterday(timeInMillis: Long) = getStartOfDay(timeInMillis) == getStartOfDay() - 86400000L

    fun isTomorrow(timeInMillis: Long) = getStartOfDay(timeInMillis) == getStartOfDay() + 86400000L

    @Suppress("unused")
    fun isCurrentMonth(timeInMillis: Long): Boolean {
        if (!isCurrentYear(timeInMillis)) {
            return false
        }
        return getCalendar(timeInMillis = timeInMillis).get(Calendar.MONTH) + 1 == getCurrentMonth()
    }

    private fun isCurrentYear(timeInMillis: Long) =
        getCalendar(timeInMillis = timeInMillis).get(Calendar.YEAR) == getCurrentYear()


    /**
     * Lists January through the month of timestamp, on the first of each month and at its time. For
     * example, a March timestamp gives 3 entries.
     */
    fun getMonthList(timestamp: Long = System.currentTimeMillis(), dateTimeFormat: String): ArrayList<String> {
        val list = ArrayList<String>()
        val formatter = SimpleDateFormat(dateTimeFormat, Locale.US)
        // The day is pinned to 1 before months change so a day such as 31 does not spill over; 31
        // January set to February would land in March.
        val calendar = getCalendar(day = 1, timeInMillis = timestamp)
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        // Steps Calendar months 0 through currentMonth - 1, one entry each.
        for (month in 0 until currentMonth) {
            calendar.set(Calendar.MONTH, month)
            list.add(formatter.format(calendar.time))
        }
        return list
    }
    /**
     * Returns null instead of throwing when parsing fails.
     */
    fun convertStringToDate(dateStr: String, dateTimeFormat: String): Date? {
        return try {
            val formatter = SimpleDateFormat(dateTimeFormat, Locale.US)
            formatter.parse(dateStr)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday; month is 0-based.
     */
    fun getDay(day: Int, month: Int, year: Int): Int =
        getCalendar(day = day, month = month, year = year).get(Calendar.DAY_OF_WEEK)

    /**
     * time is in seconds: 125 gives "02:05", and minutes are not capped, so 3700 gives "61:40".
     */
    fun getTimeString(time: Long): String {
        val min = time / 60
        val sec = time % 60
        return StringBuilder().apply {
            if (min < 10) append("0")
            append(min)
            append(":")
            if (sec < 10) append("0")
            append(sec)
        }.toString()
    }


    /**
     * Lists all 12 months for any other year, or up to the month of toTimestamp when the year
     * matches it, on the first of each month at today's time.
     */
    fun getMonthList(
        year: Int,
        toTimestamp: Long = System.currentTimeMillis(),
        dateTimeFormat: String
    ): ArrayList<String> {
        val list = ArrayList<String>()
        val formatter = SimpleDateFormat(dateTimeFormat, Locale.US)
        // 1 January of year, keeping the current time of day.
        val calendar = getCalendar(day = 1, month = 0, year = year)
        var currentMonth = 12
        // Only toTimestamp's own year is cut short, so a March timestamp gives 3 entries for that
        // year.
        if (year == getYear(toTimestamp)) {
            currentMonth = getCalendar(timeInMillis = toTimestamp).get(Calendar.MONTH) + 1
        }
        for (month in 0 until currentMonth) {
            calendar.set(Calendar.MONTH, month)
            list.add(formatter.format(calendar.time))
        }
        return list
    }

    fun getMonthName(monthInt: Int) {

    }


    /**
     * Maps names to SimpleDateFormat letters; HH holds the 12-hour "hh" and THH the 24-hour "HH".
     */
    private enum class DateTimeFormat(val value: String) {
        MMMM("MMMM"),   //Month Name             = June
        MMM("MMM"),     //Month Short Name       = Jun
        MM("MM"),       //Month Digits 2 digit   = 05
        YYYY("yyyy"),   //Year Digits 4 digit    = 2020
        YY("yy"),       //Year Digits 2 digit    = 20
        DD("dd"),       //Date Digits 2 digit    = 14
        EEE("EEE"),       //Day short name         = Sat
        E("E"),         //Day short name         = Sat
        HH("hh"),       //Hours                  = 02
        THH("HH"),      //Timestamp Hours        = 14
        TMM("mm"),      //Minutes                = 50
        SS("ss"),       //Seconds                = 59
        AMPM("a")       //AM or PM               = PM
    }
}
