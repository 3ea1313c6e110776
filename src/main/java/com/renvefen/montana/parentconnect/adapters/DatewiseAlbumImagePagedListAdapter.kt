/*
 * Shows a paged list of DatewiseAlbumImage entries, one row per upload date, with each row
 * displaying the date text. The paging library feeds loaded pages into the adapter, DIFF_CALLBACK
 * decides which rows were added, moved or changed between two lists, and onCreateViewHolder
 * inflates a row that RowHolder fills from the item it is given. Positions whose page has not
 * loaded yet hold no item and are not bound.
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
import com.renvefen.montana.parentconnect.models.AlbumImage
import com.renvefen.montana.parentconnect.models.DatewiseAlbumImage

class DatewiseAlbumImagePagedListAdapter(val listener: ListItemClickListener<AlbumImage>? = null) :
    PagedListAdapter<DatewiseAlbumImage, DatewiseAlbumImagePagedListAdapter.RowHolder>(DIFF_CALLBACK) {

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Fills a row from one loaded item, writing uploadedOn into the title text view.
         */
        fun bind(data: DatewiseAlbumImage) {

            itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = data.uploadedOn
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DatewiseAlbumImage>() {
            // Items are identified by their upload date.
            override fun areItemsTheSame(
                oldDatewiseThumb: DatewiseAlbumImage,
                newDatewiseThumb: DatewiseAlbumImage
            ) = oldDatewiseThumb.uploadedOn == newDatewiseThumb.uploadedOn

            // Only consulted after areItemsTheSame matched; uses equals(), so any difference
            // equals() sees makes the row rebind in place instead of being removed and re-added.
            override fun areContentsTheSame(
                oldDatewiseThumb: DatewiseAlbumImage,
                newDatewiseThumb: DatewiseAlbumImage
            ) = oldDatewiseThumb == newDatewiseThumb
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        return RowHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_datewise_gallery_image,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // getItem returns null for a placeholder position whose page is not loaded yet, and the
        // holder is then left as it is.
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * Handles partial-update binds: with a non-empty payload list the row is bound again in full
     * from the current item, and with an empty list it goes through the two-argument overload.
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
