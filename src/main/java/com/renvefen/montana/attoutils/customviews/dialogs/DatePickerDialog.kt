/*
 * Shows a date picker inside an AlertDialog and hands the chosen date, as epoch milliseconds, to
 * an optional DateSelectionListener. The public show methods differ only in the bounds they pass:
 * past-only builds its upper bound from toTime with 23, 59, 59, 999, future-only its lower bound
 * from fromTime with 0, 0, 0, and range passes the caller's bounds through. All of them end in the
 * private show, which builds a new dialog on each call but does nothing while the previous one is
 * still on screen.
 */
package com.renvefen.montana.attoutils.customviews.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import java.util.Calendar

// Ways to Use this dialog -> {
//reusable instance -> DatePickerDialog(context,DateSelectionListener) - > show(long) > showPastDatesOnly > showFutureDatesOnly > showDateRange
//single use instance -> DatePickerDialog(context) - > show(long) > showPastDatesOnly > showFutureDatesOnly > showDateRange
//important -> Don't make single use instance of this class as static
// }

class DatePickerDialog {

    private var context: Context? = null
    /**
     * Null for the single-use constructor; then Ok only closes the dialog.
     */
    private var dateSelectionListener: DateSelectionListener? = null

    constructor(context: Context) {
        this.context = context
    }

    constructor(context: Context, dateSelectionListener: DateSelectionListener) {
        this.context = context
        this.dateSelectionListener = dateSelectionListener
    }

    private var dialog: AlertDialog? = null

    fun show(timeInMillis: Long?) {
        // Type.ALL skips the bounds step, so the picker has no min or max date.
        show(timeInMillis, Type.ALL)
    }

    fun showPastDatesOnly(timeInMillis: Long?, toTime: Long = System.currentTimeMillis()) {
        val calendar = DateTimeUtil.getCalendar(23, 59, 59, 999, timeInMillis = toTime)
        // Passing 0 as the start leaves minDate unset, since the private show skips any bound
        // equal to 0.
        show(timeInMillis, Type.PAST, 0, calendar.timeInMillis)
    }

    fun showFutureDatesOnly(
        timeInMillis: Long? = DateTimeUtil.getStartOfDay(),
        fromTime: Long = System.currentTimeMillis()
    ) {
        val calendar = DateTimeUtil.getCalendar(0, 0, 0, timeInMillis = fromTime)
        show(timeInMillis, Type.FUTURE, calendar.timeInMillis, 0)
    }

    fun showDateRange(timeInMillis: Long?, startTime: Long?, endTime: Long?) {
        show(timeInMillis, Type.RANGE, startTime, endTime)
    }

    @SuppressLint("InflateParams")
    private fun show(
        timeInMillis: Long?,
        type: Type,
        startTime: Long? = 0,
        endTime: Long? = 0
    ) {
        // Returns while the last dialog is still showing, so repeated calls cannot stack pickers.
        dialog?.let {
            if (it.isShowing) {
                return
            }
        }
        context!!.apply {
            val builder = AlertDialog.Builder(this, R.style.AppTheme_Dialog)
            val datePicker =
                LayoutInflater.from(this).inflate(R.layout.dialog_date_picker, null) as DatePicker
            builder.setView(datePicker)
            if (type != Type.ALL) {
                // DatePicker rejects some bounds, such as a minDate later than maxDate; the
                // exception is printed and any bound set before the failure stays in place.
                try {
                    if (startTime != null && startTime != 0.toLong())
                        datePicker.minDate = startTime
                    if (endTime != null && endTime != 0.toLong())
                        datePicker.maxDate = endTime
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // A value of 0 leaves the picker on its own default date; null is not equal to 0, so a
            // null value also enters this branch.
            if (timeInMillis != 0.toLong()) {
                try {
                    val date = DateTimeUtil.getCalendar(timeInMillis = timeInMillis)
                    datePicker.init(
                        date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH),
                        date.get(Calendar.DAY_OF_MONTH),
                        null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            builder.setPositiveButton(
                "Ok"
            ) { di, i ->
                val date = DateTimeUtil.getCalendar(
                    day = datePicker.dayOfMonth,
                    month = datePicker.month,
                    year = datePicker.year
                )
                dateSelectionListener?.onDateSelected(date.timeInMillis)
            }

            builder.setNegativeButton(
                "Cancel"
            ) { di, i -> }

            dialog = builder.create()
            // Requested before show, because window features must be set before the dialog
            // installs its content.
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.show()
        }
    }

    enum class Type {
        ALL, PAST, FUTURE, RANGE
    }

    interface DateSelectionListener {
        fun onDateSelected(timeInMillis: Long)
    }
}
