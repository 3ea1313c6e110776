/*
 * updateList replaces the date groups and redraws them. Each outer row shows its date and gives
 * its inner RecyclerView a fresh three-column grid with an ImageAdapter over that date's images.
 * ImageAdapter is an inner class, so it reads the outer listener. Taps from every group therefore
 * reach the same listener.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.showImage
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.AlbumImage
import com.renvefen.montana.parentconnect.models.DatewiseAlbumImage

/**
 * One row per upload date, each with a grid of that date's images; a tapped image goes to the
 * listener.
 */
class DatewiseAlbumImageListAdapter(val listener: ListItemClickListener<AlbumImage>? = null) :
    RecyclerView.Adapter<DatewiseAlbumImageListAdapter.RowHolder>() {

    private val items = ArrayList<DatewiseAlbumImage>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_datewise_gallery_image, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind()

    fun updateList(list: List<DatewiseAlbumImage>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val data = items[adapterPosition]
            itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = data.uploadedOn
            itemView.findViewById<RecyclerView>(R.id.imagesRV).apply {
                // A new layout manager and adapter are set on every bind. A recycled row therefore
                // never keeps the previous group's images, at the cost of rebuilding the inner
                // grid each time.
                layoutManager = GridLayoutManager(context, 3)
                // A group with null images shows an empty grid.
                adapter = ImageAdapter(data.images ?: listOf())
            }
        }
    }

    /**
     * Its image list is fixed for the adapter's life. Rebinding the outer row replaces the whole
     * adapter rather than changing this list.
     */
    inner class ImageAdapter(private val images: List<AlbumImage>) : RecyclerView.Adapter<ImageAdapter.ImageHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ImageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_folders_document, parent, false)
        )

        override fun getItemCount() = images.size

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            val image = images[position]
            // Same fallback as the album list: the thumbnail first, then the full picture.
            holder.itemView.findViewById<AppCompatImageView>(R.id.albumImageIM).showImage(image.albumPicThumb ?: image.albumPicPath)
            holder.itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = image.picTitle
            // position is the index inside this date's images, not across all groups. For example,
            // the second image under the third date reports 1.
            holder.itemView.setOnClickListener { listener?.onListItemClicked(image, position) }
        }

        inner class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
