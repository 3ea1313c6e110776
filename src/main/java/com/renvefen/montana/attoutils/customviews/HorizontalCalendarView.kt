/*
 * Shows one month at a time as a horizontal list of day items, with previous/next arrows that
 * shift a month calendar and rebuild the list. showFutureDays picks the window and is read from
 * the attribute before init runs. When it is false, the list holds days up to now and moving past
 * the current month is refused. When it is true, the list holds only days after now and moving to
 * earlier months is refused. A fixed earliest month also blocks going back, and day taps come back
 * from the adapter through onItemClicked and go on to listener.
 */
package com.renvefen.montana.attoutils.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.customviews.adapters.DayAdapter
import com.renvefen.montana.attoutils.customviews.models.Day
import com.renvefen.montana.attoutils.utils.DateTimeUtil

import kotlinx.android.synthetic.main.layout_calendar_view.view.*

import java.util.Calendar
import java.util.Date
import java.util.Locale

@SuppressLint("NewApi")
class HorizontalCalendarView : LinearLayout, DayAdapter.ListItemListener {

    /**
     * Adapter callback, forwarded to listener and dropped when no listener is set.
     */
    override fun onItemClicked(day: Day) {
        listener?.onItemClicked(day)
    }

    /**
     * Wraps the adapter's selectedDate, treated as epoch milliseconds.
     */
    fun getSelectedDate(): Date {
        return Date(adapter.selectedDate)
    }

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Reads showFutureDays before init so that the lazily built adapter and the first month list
     * see it; it defaults to false when the attribute is absent.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.HorizontalCalendarView
        )
        showFutureDays = typedArray.getBoolean(R.styleable.HorizontalCalendarView_showFutureDays, false)
        typedArray.recycle()
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.HorizontalCalendarView
        )
        showFutureDays = typedArray.getBoolean(R.styleable.HorizontalCalendarView_showFutureDays, false)
        typedArray.recycle()
        init()
    }

    /**
     * This constructor does not read the attributes, so showFutureDays keeps its false
     * initializer.
     */
    constructor(
        context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    var listener: DayAdapter.ListItemListener? = null
    private var showFutureDays = false
    /**
     * Earliest month the previous arrow may reach, compared by millisecond time.
     */
    private val fromMonthYearCalendar =
        DateTimeUtil.getCalendar(month = 5, year = 2019)
    private val dayList = arrayListOf<Day>()
    /**
     * Built on first access inside init, after showFutureDays is set. It gets the current moment,
     * or one day later in future mode, so a view created on the 10th passes the 11th.
     */
    private val adapter: DayAdapter by lazy {
        val cal = DateTimeUtil.getCalendar()
        if (showFutureDays) {
            cal.add(Calendar.DAY_OF_MONTH, 1)
        }
        DayAdapter(dayList, cal.time.time, this)
    }

    private fun init() {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        gravity = Gravity.CENTER_HORIZONTAL
        // Inflated detached and added only at the end of init, after the first month is filled.
        val view = inflater.inflate(R.layout.layout_calendar_view, null, false)
        // This one mutable calendar is used by both arrow handlers and getDayInMonth. It starts at
        // now, and each rebuild moves its day-of-month.
        val currentMonthCalendar = DateTimeUtil.getCalendar()
        view.listCalendarRV.adapter = adapter
        view.listCalendarRV.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.nextMonthIM.setOnClickListener {
            currentMonthCalendar.add(Calendar.MONTH, 1)
            // Example with showFutureDays false: from the current month, next moves the calendar
            // into the following month, which is after now and a different month, so the step is
            // undone and a toast shown.
            if (!showFutureDays && DateTimeUtil.getCalendar()
                    .before(currentMonthCalendar) && DateTimeUtil.getCalendar()
                    .get(Calendar.MONTH) != currentMonthCalendar.get(Calendar.MONTH)
            ) {
                currentMonthCalendar.add(Calendar.MONTH, -1)
                showMessage("Can not view next month.")
                return@setOnClickListener
            }
            getDayInMonth(currentMonthCalendar, view)
        }
        view.prevMonthIM.setOnClickListener {
            currentMonthCalendar.add(Calendar.MONTH, -1)
            // The step is undone when, in future mode, the new month is before now and differs
            // from the current month, or when it falls before fromMonthYearCalendar.
            if ((showFutureDays && DateTimeUtil.getCalendar()
                    .after(currentMonthCalendar) && DateTimeUtil.getCalendar()
                    .get(Calendar.MONTH) != currentMonthCalendar.get(Calendar.MONTH)) || (currentMonthCalendar.timeInMillis < fromMonthYearCalendar.timeInMillis)
            ) {
                currentMonthCalendar.add(Calendar.MONTH, 1)
                showMessage("Can not view previous month.")
                return@setOnClickListener
            }
            getDayInMonth(currentMonthCalendar, view)
        }
        getDayInMonth(currentMonthCalendar, view)
        addView(view)
    }

    /**
     * Rebuilds dayList for the calendar's month and changes the calendar's day-of-month while
     * doing so.
     */
    private fun getDayInMonth(calendar: Calendar, view: View) {
        dayList.clear()
        view.monthYearSPR.text =
            "${calendar.getDisplayName(
                Calendar.MONTH,
                Calendar.LONG,
                Locale.getDefault()
            )} ${calendar.get(Calendar.YEAR)}"
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Read before the loop moves the calendar and used as the scroll target at the end.
        val today = calendar.get(Calendar.DAY_OF_MONTH)
        if (maxDay >= 1) {
            for (d in 1..maxDay) {
                calendar.set(Calendar.DAY_OF_MONTH, d)
                // In future mode a day is skipped when now is after it or equal to it, so only
                // moments later than now remain.
                val skipDay: Boolean = if (showFutureDays) {
                    DateTimeUtil.getCalendar().after(calendar) || DateTimeUtil.getCalendar() == calendar
                } else {
                    // stop at the first day after now, leaving the calendar on that day
                    if (DateTimeUtil.getCalendar().before(calendar)) break
                    false
                }
                // Each kept day stores the locale weekday name, the day number as text and the
                // calendar's millisecond time.
                if (!skipDay) {
                    dayList.add(
                        Day(
                            calendar
                                .getDisplayName(
                                    Calendar.DAY_OF_WEEK,
                                    Calendar.LONG, Locale.getDefault()
                                ),
                            d.toString(),
                            calendar.time.time
                        )
                    )
                }
            }
        }
        // dayList, the list handed to the adapter when it was built, was refilled in place, so a
        // full refresh is requested.
        view.listCalendarRV.adapter?.notifyDataSetChanged()
        if (!showFutureDays) {
            view.listCalendarRV.smoothScrollToPosition(today)
        }
    }

    /**
     * Any exception from building or showing the toast is printed instead of propagating to the
     * click handler.
     */
    private fun showMessage(message: String) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same effect as assigning listener directly.
     */
    fun setOnDateSelectListener(listener: DayAdapter.ListItemListener) {
        this.listener = listener
    }
}
