/*
 * Renders a read-only checkout summary of FeePaymentInfo rows, each with its course or group
 * label, remaining instalment amount and formatted due date. setList replaces the contents and
 * redraws all rows, and getSelection filters the same backing list by each item's isSelected flag.
 */
package com.renvefen.montana.parentconnect.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.FeePaymentInfo

class FeePaymentCheckoutInfoListAdapter : RecyclerView.Adapter<FeePaymentCheckoutInfoListAdapter.RowHolder>() {

    private val items: ArrayList<FeePaymentInfo> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder = RowHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_fee_checkout_details, parent, false)
    )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind()

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind() {
            items[adapterPosition].also { p ->
                itemView.findViewById<AppCompatTextView>(R.id.labelTV).text = p.courseName ?: p.groupName
                itemView.findViewById<AppCompatTextView>(R.id.dueAmountTV).text = "Rs." + p.instalmentRemainingAmount
                itemView.findViewById<AppCompatTextView>(R.id.dueDateTV).text = "Due Date : " + p.formattedInstalmentDueDate
            }
        }
    }

    fun setList(itemList: List<FeePaymentInfo>?) {
        items.clear()
        // A null list is treated as empty.
        items.addAll(itemList ?: arrayListOf())
        notifyDataSetChanged()
    }

    /**
     * Nothing in this adapter changes isSelected, so the result mirrors flags already set on the
     * objects given to setList.
     */
    fun getSelection(): List<FeePaymentInfo> = items.filter { it.isSelected }
}
