/*
 * Shows FolderDocuments in a RecyclerView, one row per item with a video thumbnail and the
 * document title, and passes a tapped row's item to the optional listener. Callers fill the list
 * through updateList, which swaps the whole contents and redraws every row.
 */
package com.renvefen.montana.parentconnect.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.VideoUtil
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.FolderDocuments

class DocumentVideoListAdapter(val listener: ListItemClickListener<FolderDocuments>? = null) : RecyclerView.Adapter<DocumentVideoListAdapter.RowHolder>() {

    val list: ArrayList<FolderDocuments> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder = RowHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_folders_document, parent, false)
    )

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind()

    inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind() {
            // Reads the row's item by adapterPosition; the position argument of onBindViewHolder
            // is not passed in.
            list[adapterPosition].also { f ->
                VideoUtil.setVideoThumbnail(itemView.findViewById<AppCompatImageView>(R.id.albumImageIM), f.videoPath, R.drawable.ic_video)
                itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = f.documentTitle
                // Reassigned on each bind so a recycled row reports the item it now shows; with no
                // listener a tap does nothing.
                itemView.setOnClickListener { listener?.onListItemClicked(f) }
            }
        }
    }

    fun updateList(list: List<FolderDocuments>?) {
        // A null argument empties the list, so updateList(null) leaves getItemCount at 0.
        this.list.apply { clear();addAll(list ?: arrayListOf()) }
        notifyDataSetChanged()
    }
}
