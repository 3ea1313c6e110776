/*
 * Shows a TimePicker in an AlertDialog and, on Ok, reports the chosen time as epoch milliseconds
 * to an optional TimeSelectionListener. show fills hourOfDay and minute, and the picker's change
 * callback keeps those fields current. The Ok handler then joins them with the date of a new
 * calendar. The listener can only be set through the secondary constructor; without it, Ok simply
 * closes the dialog.
 */
package com.renvefen.montana.attoutils.customviews.dialogs

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.Window
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import java.util.Calendar

class TimePickerDialog(private val context: Context) {

    private var dialog: AlertDialog? = null
    private var timeSelectionListener: TimeSelectionListener? = null
    private var hourOfDay: Int = 0
    private var minute: Int = 0

    constructor(context: Context, timeSelectionListener: TimeSelectionListener) : this(context) {
        this.timeSelectionListener = timeSelectionListener
    }

    fun show(timeInMillis: Long) {
        dialog.let {
            if (it != null && it.isShowing)
                return
        }

        val builder = AlertDialog.Builder(context, R.style.AppTheme_Dialog)

        val timePicker = LayoutInflater.from(context).inflate(R.layout.dialog_time_picker, null) as TimePicker
        builder.setView(timePicker)

        val calendar = DateTimeUtil.getCalendar()
        // The picker's hour and minute setters need API 23. Below that level, timeInMillis is not
        // applied, and the fields take their hour and minute from the calendar as DateTimeUtil
        // returns it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            calendar.timeInMillis = timeInMillis
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
            timePicker.hour = hourOfDay
            timePicker.minute = minute
        } else {
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
            minute = calendar.get(Calendar.MINUTE)
        }

        timePicker.setOnTimeChangedListener { view, hourOfDay, minute ->
            this.hourOfDay = hourOfDay
            this.minute = minute
        }
        builder.setPositiveButton("Ok") { _, _ ->
            val calendar = DateTimeUtil.getCalendar()
            // The date comes from a new calendar, not from timeInMillis: choosing 14:30 yields
            // that calendar's year, month and day at 14:30:00.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), hourOfDay, minute, 0)
            timeSelectionListener?.onTimeSelected(calendar.timeInMillis)
        }
        builder.setNegativeButton("Cancel") { _, _ -> }


        dialog = builder.create()
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.show()

    }

    interface TimeSelectionListener {
        fun onTimeSelected(timeInMillis: Long)
    }

}
