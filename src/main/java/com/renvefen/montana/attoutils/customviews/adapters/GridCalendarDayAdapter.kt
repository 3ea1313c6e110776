/*
 * Builds a month grid for a RecyclerView. setTimeStamp must be called first: it fills the cell
 * list with blank leading cells and then one Day per date, and until then the grid is empty.
 * updatePresenceData and updateSelection replace the marks and the chosen day. Every one of these
 * calls redraws the whole grid. On bind, a cell looks up its colour by date in the mark list and
 * is bolded when it equals the selected day. A tap on a real day is passed to the listener.
 */
package com.renvefen.montana.attoutils.customviews.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.utils.AndroidUtils
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import java.util.Calendar

/**
 * The days of one month laid out under their weekdays, each coloured by its presence mark.
 */
class GridCalendarDayAdapter(private val listener: DaySelectionListener) :
    RecyclerView.Adapter<GridCalendarDayAdapter.RowHolder>() {

    /**
     * Receives the Day built by setTimeStamp, whose presence is always NONE, not the Day from the
     * mark list.
     */
    interface DaySelectionListener {
        fun onDateSelected(day: Day)
    }

    enum class Presence { NONE, PRESENT, ABSENT }

    /**
     * month is zero-based, as in Calendar.MONTH.
     */
    data class Day(val dayOfMonth: Int, val month: Int, val year: Int, val presence: Presence = Presence.NONE)

    // Null cells pad the first week so day 1 falls under its weekday.
    private val days = ArrayList<Day?>()
    /**
     * Matched to cells by day, month and year only; only its presence field is used. If two
     * entries share a date, the first one wins.
     */
    private var presenceList: List<Day> = listOf()
    /**
     * Compared by data-class equality, presence included. A selection with presence other than
     * NONE therefore never matches a cell, because cells always carry NONE.
     */
    private var selectedDay: Day? = null

    fun setTimeStamp(timestamp: Long) {
        val calendar = DateTimeUtil.getCalendar(day = 1, timeInMillis = timestamp)
        days.clear()
        // Calendar.SUNDAY is 1, so a month whose first day is a Wednesday (DAY_OF_WEEK 4) gets 3
        // blank cells. This lines day 1 up under the Sunday-first heading row.
        repeat(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) { days.add(null) }
        // getActualMaximum gives the real length of that month in that year, for example 29 for
        // February in a leap year.
        for (dayOfMonth in 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            days.add(Day(dayOfMonth, calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR)))
        }
        notifyDataSetChanged()
    }

    fun updatePresenceData(list: List<Day>) {
        presenceList = list
        notifyDataSetChanged()
    }

    fun updateSelection(day: Day) {
        selectedDay = day
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_grid_calendar_day, parent, false)
    )

    override fun getItemCount() = days.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind()

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val textView = itemView as TextView
            val day = days[adapterPosition]
            // For a blank cell, day?.dayOfMonth is null and never equals an Int, so padding cells
            // always get NONE.
            val presence = presenceList.firstOrNull {
                it.dayOfMonth == day?.dayOfMonth && it.month == day.month && it.year == day.year
            }?.presence ?: Presence.NONE
            textView.text = day?.dayOfMonth?.toString() ?: ""
            textView.setBackgroundColor(
                AndroidUtils.getColorValue(
                    itemView.context, when (presence) {
                        Presence.PRESENT -> R.color.colorLightGreen
                        Presence.ABSENT -> R.color.colorLightRed
                        Presence.NONE -> R.color.colorWhite
                    }
                )
            )
            textView.setTypeface(null, if (day != null && day == selectedDay) Typeface.BOLD else Typeface.NORMAL)
            // Blank cells still get a click listener, but it does nothing because day is null.
            itemView.setOnClickListener { day?.let { listener.onDateSelected(it) } }
        }
    }
}
