/*
 * Supplies the fixed header row. It reuses the day cell layout so the letters line up with the day
 * grid below. Its list never changes, so it never notifies the RecyclerView after creation.
 */
package com.renvefen.montana.attoutils.customviews.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.R

/**
 * The seven weekday headings, Sunday first, above the day grid.
 */
class GridCalendarWeekdayAdapter : RecyclerView.Adapter<GridCalendarWeekdayAdapter.RowHolder>() {

    /**
     * The order must match the padding in GridCalendarDayAdapter.setTimeStamp, which counts from
     * Sunday.
     */
    private val weekdays = listOf("S", "M", "T", "W", "T", "F", "S")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_grid_calendar_day, parent, false)
    )

    override fun getItemCount() = weekdays.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        (holder.itemView as TextView).text = weekdays[position]
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
