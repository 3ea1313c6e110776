/*
 * Shows a non-paged list of folder documents, each row with a picture taken from imgPath through
 * showImage and the document title, and reports a tapped document to the optional listener.
 * updateList replaces the adapter's own list and redraws every row; getItemCount and RowHolder
 * read from that same list.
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
import com.renvefen.montana.parentconnect.models.FolderDocuments

class DocumentImageListAdapter(
    val listener: ListItemClickListener<FolderDocuments>? = null,
) :
    RecyclerView.Adapter<DocumentImageListAdapter.RowHolder>() {

    val list = ArrayList<FolderDocuments>()

    inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {

            // The item is looked up by adapterPosition when bound, so the list must already hold
            // the new content at that point.
            val data = list[adapterPosition]

            // The picture is set again on every bind from imgPath.
            itemView.findViewById<AppCompatImageView>(R.id.albumImageIM)
                .showImage(data.imgPath)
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
     * The parameter shadows the field, so this.list is the adapter's own list; a null argument
     * empties it and all rows are redrawn.
     */
    fun updateList(list: List<FolderDocuments>?) {
        this.list.clear()
        this.list.addAll(list ?: ArrayList())
        notifyDataSetChanged()
    }

}
