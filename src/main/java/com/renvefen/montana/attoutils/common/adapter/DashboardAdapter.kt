/*
 * Shows Dashboard entries as rows of icon and label, and reports a tap on a row to an optional
 * listener. updateList replaces the adapter's own copy of the entries and redraws every row. Each
 * RowHolder then reads its entry from that copy by its adapter position when bound.
 */
package com.renvefen.montana.attoutils.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.common.model.Dashboard
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener

class DashboardAdapter(val listItemClickListener: ListItemClickListener<Dashboard>? = null) :
    RecyclerView.Adapter<DashboardAdapter.RowHolder>() {
    /**
     * Filled only by updateList, so later changes to the caller's list reach the rows only on the
     * next updateList call.
     */
    private val list = ArrayList<Dashboard>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_dashboard, parent, false)
        return RowHolder(view)
    }

    override fun getItemCount() = list.size
    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind()
    fun updateList(list: List<Dashboard>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val dashboard = list[adapterPosition]
            itemView.findViewById<AppCompatImageView>(R.id.iconIM).setImageResource(dashboard.icon)
            itemView.findViewById<AppCompatTextView>(R.id.labelTV).text = itemView.context.getString(dashboard.label)

            // The entry is captured at bind time, but the position is read when the tap happens;
            // with no listener the tap does nothing.
            itemView.setOnClickListener {
                listItemClickListener?.onListItemClicked(dashboard, adapterPosition)
            }
        }
    }
}
