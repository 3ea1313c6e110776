/*
 * Shows a non-paged list of folder documents with the same row layout as the image list, but each
 * row gets the fixed ic_pdf icon instead of a loaded picture, plus the document title. A tap
 * passes the document to the optional listener. updateList swaps the adapter's own list and
 * redraws all rows; getItemCount and RowHolder read from that list.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.FolderDocuments

class DocumentPdfListAdapter(
    val listener: ListItemClickListener<FolderDocuments>? = null
) :
    RecyclerView.Adapter<DocumentPdfListAdapter.RowHolder>() {

    val list = ArrayList<FolderDocuments>()

    inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {

            // The item is looked up by adapterPosition at bind time, from the list updateList last
            // filled.
            val data = list[adapterPosition]

            // The icon does not depend on the document; only the title differs between rows.
            itemView.findViewById<AppCompatImageView>(R.id.albumImageIM)
                .setImageResource(R.drawable.ic_pdf)
            itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = data.documentTitle
            itemView.setOnClickListener {
                listener?.onListItemClicked(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        return RowHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_folders_document, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind()
    }

    /**
     * The parameter shadows the field, so this.list is the adapter's own list; null empties it.
     */
    fun updateList(list: List<FolderDocuments>?) {
        this.list.clear()
        this.list.addAll(list ?: ArrayList())
        notifyDataSetChanged()
    }

}
