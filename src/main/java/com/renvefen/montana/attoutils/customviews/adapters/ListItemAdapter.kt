/*
 * Shows ListItem rows in a RecyclerView, either as checkboxes for picking several items or as
 * plain labels that report one tap. dataList is the full list from the caller and displayList the
 * subset on screen, which filterData rebuilds. Checkbox changes are written back to the matching
 * dataList item, and taps report the item's index in dataList, so callers see full-list positions
 * whatever the filter.
 */
package com.renvefen.montana.attoutils.customviews.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.customviews.interfaces.SpinnerSelectionListener
import com.renvefen.montana.attoutils.customviews.models.ListItem

class ListItemAdapter(
    private val multiSelection: Boolean,
    val dataList: ArrayList<ListItem>,
    val listener: SpinnerSelectionListener?
) :
    RecyclerView.Adapter<ListItemAdapter.RowHolder>() {

    /**
     * Holds the same ListItem objects as dataList, not copies, so setting checked on a shown item
     * also changes it in dataList.
     */
    private val displayList = ArrayList<ListItem>()

    init {
        displayList.addAll(dataList)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.row_for_list_item,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = displayList.size

    fun clearSelection() {
        setAllSelected(false)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        if (multiSelection) {
            // Detaches the old listener first, because setting isChecked on a recycled row would
            // otherwise fire the previous row's listener and write that state into the wrong item.
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkCB)
                .setOnCheckedChangeListener(null)
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkCB).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.labelTV).visibility = View.GONE
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkCB).text =
                displayList[holder.adapterPosition].toString()
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkCB).isChecked =
                displayList[holder.adapterPosition].checked

            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkCB)
                .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        // Reads adapterPosition at click time rather than the bound position, so
                        // the row's current place is used if the list has shifted since binding.
                        displayList[holder.adapterPosition].checked = isChecked
                        updateDataList(displayList[holder.adapterPosition])
                    }
                })
        } else {
            holder.itemView.findViewById<AppCompatCheckBox>(R.id.checkCB).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.labelTV).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.labelTV).text =
                displayList[holder.adapterPosition].toString()

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Maps the shown row back to dataList: with dataList [A, B, C] filtered down
                    // to [C], tapping row 0 reports index 2 and C.
                    val item = displayList[holder.adapterPosition]
                    if (dataList.contains(item)) {
                        val indexOf = dataList.indexOf(item)
                        listener?.onListItemClicked(indexOf, dataList[indexOf])
                    }
                }

            })
        }
    }

    /**
     * Copies the checked flag to the first dataList element equal to listItem; an item not found
     * in dataList is ignored.
     */
    private fun updateDataList(listItem: ListItem) {
        if (dataList.contains(listItem)) {
            val indexOf = dataList.indexOf(listItem)
            dataList[indexOf].checked = listItem.checked
        }
    }

    /**
     * Keeps items whose trimmed, lower-cased text contains the lower-cased query, so "ab" matches
     * " Cab "; the query itself is not trimmed, and an empty query shows every item again.
     */
    fun filterData(query: String) {
        displayList.clear()
        if (query.isNotEmpty()) {
            for (i in 0 until dataList.size) {
                if (dataList[i].toString().trim().toLowerCase().contains(query.toLowerCase())) {
                    displayList.add(dataList[i])
                }
            }
        } else {
            displayList.addAll(dataList)
        }
        notifyDataSetChanged()
    }

    inner class RowHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * Changes every item in dataList, including those hidden by the current filter, then rebinds
     * all rows.
     */
    fun setAllSelected(checked: Boolean) {
        for (i in 0 until dataList.size)
            dataList[i].checked = checked
        notifyDataSetChanged()
    }
}
