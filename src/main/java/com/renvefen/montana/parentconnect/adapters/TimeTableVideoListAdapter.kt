/*
 * Lists timetable videos with only a title on each row, and passes taps to an optional listener
 * through viewVideo. The adapter keeps its own copy of the items. updateList replaces that copy
 * and redraws every row. Each holder looks up its item in the same list by its adapter position
 * when it is bound.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.TimetableVideoItem

class TimeTableVideoListAdapter(val listener: Listener? = null) : RecyclerView.Adapter<TimeTableVideoListAdapter.RowHolder>() {

    /**
     * Only updateList changes this list, so getItemCount and bind stay in step.
     */
    private val items: ArrayList<TimetableVideoItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_timetable_video_list, parent, false)
        return RowHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind()
    }

    /**
     * An empty list removes all rows. notifyDataSetChanged redraws every row, because no diff is
     * worked out.
     */
    fun updateList(list: List<TimetableVideoItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    interface Listener {
        fun viewVideo(data: TimetableVideoItem)
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            val data = items[adapterPosition]
            // The video layout reuses the documentTitleTV view id to show videoTitle.
            itemView.findViewById<AppCompatTextView>(R.id.documentTitleTV).text = data.videoTitle
            // The lambda holds this row's TimetableVideoItem. A null listener means a tap does
            // nothing.
            itemView.setOnClickListener { listener?.viewVideo(data) }
        }
    }
}
