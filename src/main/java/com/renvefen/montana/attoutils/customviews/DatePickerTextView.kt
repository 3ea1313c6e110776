/*
 * A clickable text view that opens a date picker dialog and shows the chosen day as formatted
 * text. The selection lives in timeInMillis, where 0 means nothing is selected. updateUI turns
 * that value into the displayed text and the view's tag, and can notify the listener. The
 * future-only, past-only and start/end settings decide which picker mode onClick opens and which
 * dates isValidDate accepts. Dates returned by the dialog are cut to the start of their day before
 * they are stored.
 */
package com.renvefen.montana.attoutils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.customviews.dialogs.DatePickerDialog
import com.renvefen.montana.attoutils.utils.DateTimeUtil

class DatePickerTextView : AppCompatTextView, View.OnClickListener, DatePickerDialog.DateSelectionListener {
    private var timeInMillis: Long = 0
    private var dateTimeFormat: String? = null
    private var showFutureDates = false
    private var showPastDates = false

    /**
     * A bound of 0 counts as unset. onClick uses the explicit range only when start is below end.
     */
    private var startTimeInMillis: Long = 0
    private var endTimeInMillis: Long = 0

    private var dateSelectionListener: DateSelectionListener? = null

    /**
     * Built on the first click, so creating the view does not create the dialog.
     */
    private val datePickerDialog: DatePickerDialog by lazy {
        DatePickerDialog(context, this)
    }

    constructor(context: Context) : super(context) {
        initData()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initData()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initData()
    }

    fun getDateSelectionListener(): DateSelectionListener? {
        return dateSelectionListener
    }

    fun setDateSelectionListener(dateSelectionListener: DateSelectionListener?) {
        this.dateSelectionListener = dateSelectionListener
    }

    fun setDateFormat(dateTimeFormat: String) {
        this.dateTimeFormat = dateTimeFormat
        updateUI(false)
    }

    /**
     * Clears the end bound so that start < end fails in onClick and the future-only branch
     * applies.
     */
    fun showFutureDatesOnly(
        showFutureDates: Boolean = true,
        startTimeInMillis: Long = System.currentTimeMillis()
    ) {
        this.showFutureDates = showFutureDates
        this.startTimeInMillis = startTimeInMillis
        endTimeInMillis = 0L
    }

    fun showPastDatesOnly(
        showPastDates: Boolean = true,
        endTimeInMillis: Long
    ) {
        this.showPastDates = showPastDates
        this.startTimeInMillis = 0L
        this.endTimeInMillis = endTimeInMillis
    }

    fun setDateRange(startTimeInMillis: Long, endTimeInMillis: Long) {
        this.startTimeInMillis = startTimeInMillis
        this.endTimeInMillis = endTimeInMillis
    }

    private fun initData() {
        isClickable = true
        // Keeps any hint already set, for example from XML attributes, and falls back to the
        // default text only when there is none.
        setHint( hint ?: context.getString(R.string.select_date))
        setOnClickListener(this)
    }

    fun setSelectedDate(timeInMillis: Long, defaultItem: String? = null, notify: Boolean = false) {
        this.timeInMillis = timeInMillis
        // A non-null defaultItem replaces the hint, which is what shows while the time is 0.
        if (defaultItem != null) {
            setHint(defaultItem)
        }
        updateUI(notify)
    }

    fun setSelectedDate(time: String, dateTimeFormat: String, defaultItem: String? = null, notify: Boolean = false) {
        this.timeInMillis = DateTimeUtil.getTimeInMillis(time, dateTimeFormat)
        if (defaultItem != null) {
            setHint(defaultItem)
        }
        updateUI(notify)
    }

    fun reset() {
        setSelectedDate(0)
    }

    private fun updateUI(notify: Boolean) {
        // With time 0 the text is cleared and tag becomes 0L, and the listener is not notified
        // even when notify is true.
        if (timeInMillis == 0L) {
            text = null
            tag = 0L
        } else {
            // Falls back to a day-month-year pattern and keeps it for later calls.
            dateTimeFormat = dateTimeFormat ?: "dd MMM yyyy"
            text = DateTimeUtil.getDateTimeString(timeInMillis, dateTimeFormat!!)
            tag = timeInMillis
            if (notify) {
                dateSelectionListener?.onDateSelected(timeInMillis, text.toString())
            }
        }
    }

    /**
     * Checks only the first active mode, in this order: future-only, then past-only, then explicit
     * bounds. With none of them set, any nonzero time passes.
     */
    fun isValidDate(): Boolean {
        if (timeInMillis == 0L) {
            return false
        }
        if (showFutureDates) {
            // Future-only compares against DateTimeUtil.getStartOfDay(), not against the stored
            // startTimeInMillis.
            if (timeInMillis < DateTimeUtil.getStartOfDay()) {
                return false
            }
        } else if (showPastDates) {
            if (timeInMillis > DateTimeUtil.getEndOfDay())
                return false
        } else if (startTimeInMillis != 0L || endTimeInMillis != 0L) {
            // The end bound is exclusive and the start is inclusive. For example, start 1000 and
            // end 2000 accept 1000 through 1999. With only a start set, end is 0, so every
            // positive time fails.
            if (endTimeInMillis + 1L <= timeInMillis || startTimeInMillis > timeInMillis) {
                return false
            }
        }
        return true
    }

    fun getSelectedDate(dateTimeFormat: String): String {
        return DateTimeUtil.getDateTimeString(timeInMillis, dateTimeFormat)
    }

    fun getSelectedDate(): Long {
        return timeInMillis
    }

    /**
     * Returns true when the parsed string differs from the current selection.
     */
    fun isUpdatedDate(time: String, dateTimeFormat: String): Boolean {
        return (DateTimeUtil.getTimeInMillis(time, dateTimeFormat) != timeInMillis)
    }

    fun isUpdatedDate(time: Long = 0L): Boolean {
        return time != timeInMillis
    }

    // Always handles its own clicks, ignoring any listener passed in
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // In future or past mode a bound of 0 falls back to the current time when the dialog
        // opens.
        if (startTimeInMillis < endTimeInMillis)
            datePickerDialog.showDateRange(timeInMillis, startTimeInMillis, endTimeInMillis)
        else if (showFutureDates) {
            datePickerDialog.showFutureDatesOnly(
                timeInMillis,
                if (startTimeInMillis == 0L) System.currentTimeMillis() else startTimeInMillis
            )
        } else if (showPastDates) {
            datePickerDialog.showPastDatesOnly(
                timeInMillis,
                if (endTimeInMillis == 0L) System.currentTimeMillis() else endTimeInMillis
            )
        } else {
            datePickerDialog.show(timeInMillis)
        }
    }

    override fun onDateSelected(timeInMillis: Long) {
        // The stored value can differ from what the dialog returned. updateUI(true) then refreshes
        // the text and notifies the listener.
        this.timeInMillis = DateTimeUtil.getStartOfDay(timeInMillis)
        updateUI(true)
    }

    interface DateSelectionListener {
        fun onDateSelected(timestamp: Long, date: String)
    }
}
