/*
 * Shows a paged list of albums, each with a picture and its name. The paging library supplies the
 * items, and DIFF_CALLBACK decides which rows changed between successive lists. A tap passes the
 * album and its current position to the listener, if one was given.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.showImage
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.Album

class AlbumListAdapter(val listener: ListItemClickListener<Album>? = null) :
    PagedListAdapter<Album, AlbumListAdapter.RowHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Album>() {
            // The same albumId means the same row, so a changed album is updated in place rather
            // than removed and re-inserted.
            override fun areItemsTheSame(oldItem: Album, newItem: Album) = oldItem.albumId == newItem.albumId

            // The row is redrawn when equals reports a difference between the old and new album.
            override fun areContentsTheSame(oldItem: Album, newItem: Album) = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_folders_document, parent, false)
    )

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // getItem can return null for a position that has not loaded yet. Such a row is left
        // showing whatever it was last bound to.
        getItem(position)?.let { holder.bind(it) }
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: Album) {
            // Uses the thumbnail when there is one, otherwise the full picture path.
            itemView.findViewById<AppCompatImageView>(R.id.albumImageIM).showImage(data.albumPicThumb ?: data.albumPicPath)
            itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = data.albumName
            // adapterPosition is read at tap time, so it reflects moves since binding. It can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            itemView.setOnClickListener { listener?.onListItemClicked(data, adapterPosition) }
        }
    }
}
