/*
 * Shows learning dashboard entries as icon-and-label rows. Callers fill the rows through
 * updateList, which replaces the backing list and redraws them all. Row taps go to the optional
 * listener with the item and its position.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.LearningDashboard
import kotlinx.android.synthetic.main.list_item_learning.view.*

class LearningListAdapter(
    val listItemClickListener: ListItemClickListener<LearningDashboard>? = null
) : RecyclerView.Adapter<LearningListAdapter.RowHolder>() {

    // Backing data shared by getItemCount and every RowHolder; it changes only through updateList.
    val list = ArrayList<LearningDashboard>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_learning, parent, false)
        return RowHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind()

    inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            // The row looks up its item by its current adapter position, so that index must exist
            // in the list when binding runs.
            val dashboard = list[adapterPosition]

            itemView.iconIM.setImageResource(dashboard.icon)
            itemView.labelTV.text = itemView.context.getString(dashboard.label)

            itemView.setOnClickListener {
                listItemClickListener?.onListItemClicked(dashboard, adapterPosition)
            }
        }
    }

    // Clears and refills the shared list in place, then rebinds every row, since no diff is
    // computed.
    fun updateList(list: List<LearningDashboard>) {
        this.list.clear()
        this.list.addAll(list)
        this.notifyDataSetChanged()
    }
}
