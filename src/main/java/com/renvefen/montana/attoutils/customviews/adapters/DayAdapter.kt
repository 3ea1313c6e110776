/*
 * Shows each Day of a fixed list as a card with a three-letter upper-case day name and the day
 * value, and highlights the card whose date equals selectedDate. onBindViewHolder hands the work
 * to RowHolder.bind, which looks up its Day by the holder's adapter position. A tap stores the
 * tapped date in selectedDate, tells the optional listener, then rebinds every row so the
 * highlight moves.
 */
package com.renvefen.montana.attoutils.customviews.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.customviews.models.Day
import com.renvefen.montana.attoutils.utils.AndroidUtils

/**
 * selectedDate is mutable and matched against Day.date by plain equality, so at most the rows
 * sharing that exact value are highlighted.
 */
class DayAdapter(private val lists: List<Day>, var selectedDate: Long, val listItemListener: ListItemListener?) : RecyclerView.Adapter<DayAdapter.RowHolder>() {
    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_for_list_item_day_week, parent, false)
        return RowHolder(v, this)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind()
    }

    interface ListItemListener {
        fun onItemClicked(day: Day)
    }

    inner class RowHolder(itemView: View, val dayAdapter: DayAdapter) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val day = lists[adapterPosition]
            // subSequence(0, 3) needs a name of at least three characters, e.g. "Monday" becomes
            // "MON"; a shorter name throws.
            itemView.findViewById<TextView>(R.id.dayName).text =
                day.dayName.toUpperCase().subSequence(0, 3)
            itemView.findViewById<TextView>(R.id.day).text = day.day

            // The date is kept as the view's tag so it can be read back from the row view itself.
            itemView.tag = day.date
            // Both branches set all three colors because recycled rows keep the colors of the item
            // they last showed.
            if (dayAdapter.selectedDate == day.date) {
                itemView.findViewById<CardView>(R.id.dayCard)
                    .setCardBackgroundColor(
                        AndroidUtils.getColorValue(
                            itemView.context,
                            R.color.colorPrimaryDark
                        )
                    )
                itemView.findViewById<TextView>(R.id.dayName).setTextColor(
                    AndroidUtils.getColorValue(
                        itemView.context,
                        R.color.colorWhite
                    )
                )
                itemView.findViewById<TextView>(R.id.day).setTextColor(
                    AndroidUtils.getColorValue(
                        itemView.context,
                        R.color.colorWhite
                    )
                )
            } else {
                itemView.findViewById<CardView>(R.id.dayCard)
                    .setCardBackgroundColor(
                        AndroidUtils.getColorValue(
                            itemView.context,
                            R.color.colorLightGray
                        )
                    )
                itemView.findViewById<TextView>(R.id.dayName).setTextColor(
                    AndroidUtils.getColorValue(
                        itemView.context,
                        R.color.colorBlack
                    )
                )
                itemView.findViewById<TextView>(R.id.day).setTextColor(
                    AndroidUtils.getColorValue(
                        itemView.context,
                        R.color.colorBlack
                    )
                )
            }
            // A new listener is attached on each bind so the click captures this row's current
            // Day.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dayAdapter.selectedDate = day.date
                    dayAdapter.listItemListener?.onItemClicked(day)
                    // Rebinding every row clears the old highlight as well as drawing the new one.
                    dayAdapter.notifyDataSetChanged()
                }
            })

        }
    }

}
