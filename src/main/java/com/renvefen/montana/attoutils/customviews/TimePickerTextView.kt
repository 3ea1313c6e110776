/*
 * Shows a time as text and opens a TimePickerDialog on each click, keeping the chosen time in
 * timeInMillis. Every change goes through updateUI, where 0 means no time and any other value is
 * formatted with dateTimeFormat, defaulting to hh:mm a. Only times picked in the dialog reach
 * timeSelectionListener; setSelectedTime updates the text silently.
 */
package com.renvefen.montana.attoutils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.customviews.dialogs.TimePickerDialog
import com.renvefen.montana.attoutils.utils.DateTimeUtil

@Suppress("unused", "MemberVisibilityCanBePrivate")
class TimePickerTextView : TextView, View.OnClickListener, TimePickerDialog.TimeSelectionListener {

    private var timePickerDialog: TimePickerDialog? = null
    var timeSelectionListener: TimeSelectionListener? = null
    /**
     * 0 stands for no time chosen; tag mirrors this value after each update.
     */
    private var timeInMillis: Long = 0
    private var dateTimeFormat: String? = null

    constructor(context: Context) : super(context) { initData() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { initData() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { initData() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) { initData() }

    fun setTimeFormat(dateTimeFormat: String) { this.dateTimeFormat = dateTimeFormat }

    private fun initData() {
        timePickerDialog = TimePickerDialog(context, this)
        isClickable = true
        gravity = Gravity.CENTER_VERTICAL
        // Keeps a hint already read from the XML attributes and falls back to the string resource
        // only when none was given.
        hint = hint ?: context.getString(R.string.select_time)
        setOnClickListener(this)
    }

    /**
     * A non-null defaultItem replaces the hint, which stays visible while timeInMillis is 0.
     */
    fun setSelectedTime(timeInMillis: Long, defaultItem: String? = null) {
        this.timeInMillis = timeInMillis
        defaultItem?.let { hint = it }
        updateUI(false)
    }

    fun setSelectedTime(time: String, dateTimeFormat: String, defaultItem: String? = null) =
        setSelectedTime(DateTimeUtil.getTimeInMillis(time, dateTimeFormat), defaultItem)

    fun getSelectedTime(dateTimeFormat: String): String = DateTimeUtil.getDateTimeString(timeInMillis, dateTimeFormat)
    fun getSelectedTime(): Long = timeInMillis

    /**
     * False only when no time is stored and the text is blank as well.
     */
    val isValidTime: Boolean
        get() = !(timeInMillis == 0L && text.toString().isBlank())

    private fun updateUI(notify: Boolean) {
        if (timeInMillis == 0L) {
            text = null
            tag = 0L
        } else {
            // The default is stored, so later calls keep using it until setTimeFormat changes it.
            dateTimeFormat = dateTimeFormat ?: "hh:mm a"
            text = DateTimeUtil.getDateTimeString(timeInMillis, dateTimeFormat!!)
            tag = timeInMillis
            if (notify) timeSelectionListener?.onTimeSelected(timeInMillis, text.toString())
        }
    }

    // Clicks always open the time picker, whatever listener is passed in.
    override fun setOnClickListener(onClickListener: OnClickListener?) { super.setOnClickListener(this) }
    override fun onClick(v: View) {
        timePickerDialog?.show(timeInMillis)
    }

    /**
     * Called by the dialog; unlike setSelectedTime this passes notify as true, so the listener
     * gets the time and its formatted text.
     */
    override fun onTimeSelected(timestamp: Long) {
        timeInMillis = timestamp
        updateUI(true)
    }

    interface TimeSelectionListener {
        fun onTimeSelected(timestamp: Long, time: String)
    }
}
