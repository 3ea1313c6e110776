/*
 * Lists timetables as rows with a cover image and a title, and passes a tapped row's TimeTableList
 * to an optional ListItemClickListener. submitList replaces the whole list and redraws every row.
 * Each holder looks up its item in the adapter's list by its adapter position when it is bound.
 * The list is public, so other code can read it directly.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.showImage
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.TimeTableList

class TimeTableListAdapter(val listener: ListItemClickListener<TimeTableList>? = null) : RecyclerView.Adapter<TimeTableListAdapter.RowHolder>() {

    /**
     * This list is public. Changes made to it anywhere other than submitList do not call any
     * notify method.
     */
    val list: ArrayList<TimeTableList> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_timetable_list, parent, false)
        return RowHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind()
    }

    /**
     * A null argument counts as an empty list. For example, submitList(null) clears all rows and
     * getItemCount then returns 0.
     */
    fun submitList(data: List<TimeTableList>?) {
        list.clear()
        list.addAll(data ?: ArrayList())
        notifyDataSetChanged()
    }

    inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind() {
            // The item is looked up by adapterPosition against the public list, so the list must
            // not change size between a notify call and the bind.
            val data = list[adapterPosition]
            itemView.findViewById<AppCompatImageView>(R.id.coverImageIM).showImage(data.coverImagePath)
            itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = data.timetableTitle
            // The tapped TimeTableList goes to onListItemClicked. Nothing happens when listener is
            // null.
            itemView.setOnClickListener { listener?.onListItemClicked(data) }
        }

    }
}
