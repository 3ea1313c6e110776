/*
 * Shows a paged list of document folders by name and passes a tapped folder to the optional
 * listener. The paging library supplies items page by page, DIFF_CALLBACK works out which rows
 * moved or changed between two lists, and RowHolder binds from the item handed to it rather than
 * looking it up by position. Positions whose page is not loaded yet are skipped when binding.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.DocumentFolder

class DocumentFolderPagedListAdapter(val listener: ListItemClickListener<DocumentFolder>? = null) :
    PagedListAdapter<DocumentFolder, DocumentFolderPagedListAdapter.RowHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DocumentFolder>() {
            // Items are identified by their folder ID.
            override fun areItemsTheSame(
                oldData: DocumentFolder,
                newData: DocumentFolder
            ) = oldData.documentFolderId == newData.documentFolderId

            // Runs only for rows whose folder IDs matched; equals() then decides whether the row
            // is rebound, e.g. a renamed folder with the same ID is updated in place.
            override fun areContentsTheSame(
                oldData: DocumentFolder,
                newData: DocumentFolder
            ) = oldData == newData
        }
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: DocumentFolder) {

            itemView.findViewById<AppCompatTextView>(R.id.folderNameTV).text = data.folderName
            // The lambda captures data from this bind, so a recycled row always reports the folder
            // it currently shows.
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

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // getItem returns null for a placeholder whose page has not loaded, and the row is then
        // left unbound.
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * With a non-empty payload list the row is rebound in full from the current item; with an
     * empty list the two-argument overload handles it.
     */
    override fun onBindViewHolder(holder: RowHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty()) {
            getItem(position)?.let { holder.bind(it) }
        } else {
            onBindViewHolder(holder, position)
        }
    }
}
