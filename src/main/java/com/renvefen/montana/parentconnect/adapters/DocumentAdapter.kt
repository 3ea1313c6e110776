/*
 * Shows a plain, non-paged list of document folders by name and reports a tapped folder to the
 * optional listener. Callers replace the whole content through submitList, which fills the
 * adapter's own list; getItemCount and each RowHolder read from that same list, so direct changes
 * to it are not shown until a notify call.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.DocumentFolder

class DocumentAdapter(
    val listener: ListItemClickListener<DocumentFolder>? = null
) :
    RecyclerView.Adapter<DocumentAdapter.RowHolder>() {

    val list: ArrayList<DocumentFolder> = ArrayList()

    inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {

            // The item is looked up by adapterPosition at bind time instead of being passed in.
            val data = list[adapterPosition]

            itemView.findViewById<AppCompatTextView>(R.id.folderNameTV).text = data.folderName
            // The lambda captures data from this bind, so after recycling the row reports the
            // folder it was last bound to.
            itemView.setOnClickListener {
                listener?.onListItemClicked(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        return RowHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_document_folder, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind()
    }

    /**
     * A null argument leaves the list empty; all rows are redrawn, since no per-item difference is
     * computed.
     */
    fun submitList(data: List<DocumentFolder>?) {
        list.clear()
        list.addAll(data ?: ArrayList())
        notifyDataSetChanged()
    }

}
