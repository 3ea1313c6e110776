/*
 * Lists fee instalments with label, amount, due date and status, and lets the user tick
 * instalments whose status is partial or pending. Ticking a box writes isSelected back into the
 * matching item and sends the whole current selection to the Listener. Because rows are recycled,
 * bind first resets the info text, status colour and loan label, then the status branch overrides
 * them. isAllLoanApplicableSelected checks that every instalment flagged by isInstallment has been
 * ticked.
 */
package com.renvefen.montana.parentconnect.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.utils.setTextColorRes
import com.renvefen.montana.attoutils.utils.showHide
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.FeePaymentInfo

class FeePaymentInfoListAdapter(val listener: Listener) : RecyclerView.Adapter<FeePaymentInfoListAdapter.RowHolder>() {

    val items: ArrayList<FeePaymentInfo> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder = RowHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_fee_details, parent, false)
    )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind()

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind() {
            items[adapterPosition].also { p ->
                itemView.findViewById<AppCompatTextView>(R.id.labelTV).text = p.courseName ?: p.groupName
                itemView.findViewById<AppCompatTextView>(R.id.dueAmountTV).text = "Due Amount : Rs." + p.instalmentAmount
                itemView.findViewById<AppCompatTextView>(R.id.dueDateTV).text = "Due Date : " + p.formattedInstalmentDueDate
                itemView.findViewById<AppCompatTextView>(R.id.statusTV).text = "Status : " + p.instalmentStatus
                // These are the defaults for a recycled row: the info line is hidden and the
                // status uses the accent colour. The partial and paid branches below change them.
                itemView.findViewById<AppCompatTextView>(R.id.paymentInfoTV).showHide(false)
                itemView.findViewById<AppCompatTextView>(R.id.statusTV).setTextColorRes(R.color.colorAccent)
                // The loan label shows only when isInstallment reads as true; a null value counts
                // as false.
                itemView.findViewById<AppCompatTextView>(R.id.loanStatusTV).showHide(p.isInstallment?.toBoolean() ?: false)
                // Only partially paid or pending instalments can be selected for payment
                itemView.findViewById<AppCompatCheckBox>(R.id.checkCB).visibility = when (p.instalmentStatus) {
                    // A partial instalment gets a visible checkbox and a balance line. For
                    // example, collected 2000 and remaining 3000 give "paid Rs.2000 balance amount
                    // is Rs.3000".
                    FeePaymentInfo.partial -> View.VISIBLE.also {
                        itemView.findViewById<AppCompatTextView>(R.id.paymentInfoTV).also {
                            it.showHide(true)
                            it.text = "paid Rs." + p.instalmentCollectedAmount + " balance amount is Rs." + p.instalmentRemainingAmount
                        }
                    }
                    // A paid instalment gets a green status and no loan label. INVISIBLE hides the
                    // checkbox but keeps its layout space. Any status other than partial, paid or
                    // pending also hides it.
                    FeePaymentInfo.paid -> {
                        itemView.findViewById<AppCompatTextView>(R.id.statusTV).setTextColorRes(R.color.colorLightGreen)
                        itemView.findViewById<AppCompatTextView>(R.id.loanStatusTV).showHide(false)
                        View.INVISIBLE
                    }
                    FeePaymentInfo.pending -> View.VISIBLE
                    else -> View.INVISIBLE
                }
                // Restores the tick from the item's own flag so a recycled row does not show the
                // previous item's state.
                itemView.findViewById<AppCompatCheckBox>(R.id.checkCB).isChecked = p.isSelected
                itemView.findViewById<AppCompatCheckBox>(R.id.checkCB).setOnCheckedChangeListener { buttonView, isChecked ->
                    items[adapterPosition].isSelected = isChecked
                    listener.onSelectionChanged(getSelection())
                }
            }
        }
    }

    fun setList(itemList: List<FeePaymentInfo>?) {
        items.clear()
        items.addAll(itemList ?: arrayListOf())
        notifyDataSetChanged()
    }

    fun getSelection(): List<FeePaymentInfo> = items.filter { it.isSelected }

    fun isAllLoanApplicableSelected(): Boolean {
        // Returns false at the first instalment-flagged item left unticked. Items with a null or
        // non-true isInstallment are ignored, and an empty list gives true.
        items.forEach { f -> if (f.isInstallment?.toBoolean() == true && !f.isSelected) return false }
        return true
    }

    interface Listener {
        fun onSelectionChanged(list: List<FeePaymentInfo>)
    }
}
