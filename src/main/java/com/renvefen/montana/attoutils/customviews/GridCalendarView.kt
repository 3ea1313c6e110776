/*
 * Shows a month as a seven-column grid of days under a seven-column weekday header, with a
 * month-year selector and previous/next arrows. Every month change goes through updateUI. It
 * passes the timestamp to the selector, the weekday label and the day adapter, stores it in
 * selectedMonth and refreshes the arrows. Selector callbacks arrive in onMonthYearSelected and go
 * through notifyUpdate, so only those changes reach the CalendarListener, while refreshCalendar
 * redraws silently. Day taps come back from the adapter and are handed back to it as the new
 * selection.
 */
package com.renvefen.montana.attoutils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.customviews.adapters.GridCalendarDayAdapter
import com.renvefen.montana.attoutils.customviews.adapters.GridCalendarWeekdayAdapter
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import com.renvefen.montana.attoutils.utils.showHide

import kotlinx.android.synthetic.main.grid_calendar_view.view.*

import java.text.SimpleDateFormat
import java.util.Locale

class GridCalendarView : LinearLayout, GridCalendarDayAdapter.DaySelectionListener,
    MonthYearSelectionSpinner.MonthYearSelectionListener {
    private var dateTimeFormat: String? = "dd MMM yyyy"
    private var calendarListener: CalendarListener? = null
    private val gridCalendarDayAdapter: GridCalendarDayAdapter by lazy {
        GridCalendarDayAdapter(this)
    }

    /**
     * Host callbacks; onMonthYearSelected receives the same millisecond timestamp that updateUI
     * rendered.
     */
    interface CalendarListener {
        fun onDateSelected(date: String)
        fun onMonthYearSelected(month: Long)
    }

    constructor(context: Context) : super(context) {
        initControl()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initControl()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initControl()
    }

    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initControl()
    }

    fun setCalendarListener(calendarListener: CalendarListener) {
        this.calendarListener = calendarListener
    }

     /**
      * Last timestamp rendered by updateUI, starting at the construction time; refreshCalendar
      * redraws from it.
      */
     var selectedMonth = System.currentTimeMillis()


    /**
     * Inflation must come first, because the synthetic view references below resolve against the
     * children it adds to this layout.
     */
    private fun initControl() {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.grid_calendar_view, this)

        selectedMonthTV.monthYearSelectionListener = this@GridCalendarView
        with(dayRV) {
            adapter = gridCalendarDayAdapter
            layoutManager = GridLayoutManager(context, 7)
        }
        with(weekdayRV) {
            adapter = GridCalendarWeekdayAdapter()
            layoutManager = GridLayoutManager(context, 7)
        }
        // The first render uses the current time with notify false, so the listener hears nothing
        // during construction.
        updateUI()
        // This runs after updateUI, so it overrides whatever updateNextPrevUIControls set for the
        // next arrow on the first render.
        nextMonthIM.visibility = INVISIBLE
        nextMonthIM.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The arrow only asks the selector to move; this view redraws when
                // onMonthYearSelected is called.
                selectedMonthTV.moveToNextMonth()
            }

        })
        prevMonthIM.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                selectedMonthTV.moveToPrevMonth()
            }

        })
    }


    private fun updateNextPrevUIControls() {
        nextMonthIM.showHide(selectedMonthTV.hasNextMonth())
        prevMonthIM.showHide(selectedMonthTV.hasPrevMonth())
    }

    private fun notifyUpdate(timestamp: Long) {
        updateUI(timestamp, true)
    }

    /**
     * Defaults render the current moment without notifying; notifyUpdate is the only caller that
     * passes notify true.
     */
    private fun updateUI(timestamp: Long = System.currentTimeMillis(), notify: Boolean = false) {
        val cal = DateTimeUtil.getCalendar()
        cal.setTimeInMillis(timestamp)
        selectedMonthTV.setSelection(timestamp)
        // The label is the English weekday name of the timestamp, such as Friday.
        dayTV.text = getDayString(cal.timeInMillis)

        gridCalendarDayAdapter.setTimeStamp(timestamp)
        selectedMonth = timestamp
        if (notify) {
            calendarListener?.onMonthYearSelected(timestamp)
        }
        // Arrows are refreshed last, after the selector has received the new selection, because
        // hasNextMonth and hasPrevMonth are asked of the selector.
        updateNextPrevUIControls()
    }

    fun refreshCalendar() {
        updateUI(selectedMonth)
    }

    fun updatePresenceData(list: List<GridCalendarDayAdapter.Day>) {
        gridCalendarDayAdapter.updatePresenceData(list)
    }

    fun removePresenceData() {
        gridCalendarDayAdapter.updatePresenceData(listOf())
    }

    private fun getDayString(timestamp: Long): String {
        val cal = DateTimeUtil.getCalendar()
        cal.timeInMillis = timestamp
        // Locale.US keeps the weekday name in English whatever the device locale.
        val day = SimpleDateFormat("EEEE", Locale.US)
        return day.format(cal.time)

    }

    override fun onDateSelected(day: GridCalendarDayAdapter.Day) {
        gridCalendarDayAdapter.updateSelection(day)
    }


    /**
     * Selector callback: DateTimeUtil turns the month and year into milliseconds, and the full
     * notifying update runs.
     */
    override fun onMonthYearSelected(month: Int, year: Int) {
        notifyUpdate(DateTimeUtil.getTimeInMillis(year = year, month = month))
    }
}
