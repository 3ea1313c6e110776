/*
 * Lists timetable documents in a RecyclerView, with a title and a description on each row, and
 * passes taps to an optional listener. The adapter keeps its own copy of the items. updateList
 * replaces that copy and redraws every row. When a row is bound, its holder looks up its item in
 * the same list by the holder's current adapter position.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.TimetableDocumentsItem

class TimeTableDocumentListAdapter(val listener: Listener? = null) : RecyclerView.Adapter<TimeTableDocumentListAdapter.RowHolder>() {

    /**
     * Only updateList changes this list, so getItemCount and bind always read the same contents.
     */
    private val items: ArrayList<TimetableDocumentsItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_timetable_document, parent, false)
        return RowHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind()
    }

    /**
     * This replaces the list rather than adding to it, so passing an empty list removes every row.
     * No diff is worked out, so every row is redrawn.
     */
    fun updateList(list: List<TimetableDocumentsItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    interface Listener {
        fun viewDocument(data: TimetableDocumentsItem)
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // The item is looked up by adapterPosition, not by the position argument that
            // onBindViewHolder receives.
            val data = items[adapterPosition]
            itemView.findViewById<AppCompatTextView>(R.id.documentTitleTV).text = data.docTitle
            itemView.findViewById<AppCompatTextView>(R.id.timeTableDescriptionTV).text = data.docDescription
            // The lambda holds this row's item. When listener is null, a tap does nothing.
            itemView.setOnClickListener { listener?.viewDocument(data) }
        }
    }
}
