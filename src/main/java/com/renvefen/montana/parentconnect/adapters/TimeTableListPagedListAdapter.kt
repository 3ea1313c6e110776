/*
 * Shows the same timetable rows as TimeTableListAdapter, but takes them from a PagedList.
 * DIFF_CALLBACK lets PagedListAdapter work out which rows changed between lists, so the whole list
 * is not redrawn. getItem can return null for a position that has no item yet, and such rows are
 * not bound. Binds with payloads and binds without them both end in a full bind(data), so a
 * payload never changes what the row shows.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.showImage
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.TimeTableList

/**
 * DIFF_CALLBACK is the item comparison that PagedListAdapter uses when a new PagedList is
 * submitted.
 */
class TimeTableListPagedListAdapter(val listener: ListItemClickListener<TimeTableList>? = null) : PagedListAdapter<TimeTableList, TimeTableListPagedListAdapter.RowHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_timetable_list, parent, false)
        return RowHolder(view)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val data = getItem(position)
        // Binding is skipped when getItem returns null.
        if (data != null) {
            holder.bind(data)
        }
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Both branches redraw the whole row. A non-empty payload only decides whether the item is
        // read here or in the two-argument overload.
        if (payloads.isNotEmpty()) {
            val data = getItem(position)
            if (data != null) {
                holder.bind(data)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The item is passed in because the PagedList owns the items and the holder has no list of
         * its own.
         */
        fun bind(data: TimeTableList) {
            itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = data.timetableTitle
            itemView.findViewById<AppCompatImageView>(R.id.coverImageIM).showImage(data.coverImagePath)
            itemView.setOnClickListener { listener?.onListItemClicked(data) }
        }
    }

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<TimeTableList> = object : DiffUtil.ItemCallback<TimeTableList>() {
            // Rows match by assignTimetableId alone. For example, an old item with id 7 titled "A"
            // and a new item with id 7 titled "B" count as one row, and areContentsTheSame then
            // decides whether it is rebound.
            override fun areItemsTheSame(oldItem: TimeTableList, newItem: TimeTableList): Boolean {
                return oldItem.assignTimetableId == newItem.assignTimetableId
            }

            override fun areContentsTheSame(oldItem: TimeTableList, newItem: TimeTableList): Boolean {
                // This comparison uses TimeTableList's equals through ==.
                return oldItem == newItem
            }
        }
    }
}
