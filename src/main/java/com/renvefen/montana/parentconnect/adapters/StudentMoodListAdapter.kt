/*
 * Shows a list of StudentMood rows from an in-memory list that only setList replaces. Each holder
 * reads its item from the adapter's items list by adapterPosition. The row shows the routine icon,
 * a title, the comments and the time.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.utils.ImageUtility
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.StudentMood

class StudentMoodListAdapter() :
    RecyclerView.Adapter<StudentMoodListAdapter.RowHolder>() {

    /**
     * The adapter owns this list; setList copies element references into it, so later changes to
     * the caller's list do not reach the adapter.
     */
    private val items = ArrayList<StudentMood>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_child_activity, parent, false)
        return RowHolder(itemView)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind()
    }

    fun setList(itemList: List<StudentMood>) {
        items.clear()
        items.addAll(itemList)
        // Each call redraws every row, because no per-item diff is made.
        notifyDataSetChanged()
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // The item is looked up by the holder's current adapter position at bind time.
            val item = items[adapterPosition]
            ImageUtility.showImage(
                itemView.findViewById<AppCompatImageView>(R.id.thumbIM),
                url = item.routineIcon
            )
            itemView.findViewById<AppCompatTextView>(R.id.titleTV).text =
                item.routineInfo ?: item.routineType
            itemView.findViewById<AppCompatTextView>(R.id.commentTV).text =
                item.routineComments
            itemView.findViewById<AppCompatTextView>(R.id.timeTV).text = item.routineTime

            itemView.setOnClickListener {
            }
        }
    }
}
