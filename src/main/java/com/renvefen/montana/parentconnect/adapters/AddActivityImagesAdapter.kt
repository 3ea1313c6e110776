/*
 * Shows picked images in a strip, each with a delete icon. The adapter owns a mutable list that
 * submitList replaces in full. A delete tap only passes the Image to the listener; the list
 * changes only through removeImage or submitList. An optional width forces each item to a fixed
 * pixel width.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.showImage
import com.renvefen.montana.parentconnect.R
import com.esafirm.imagepicker.model.Image

class AddActivityImagesAdapter(
    val listener: ListItemClickListener<Image>? = null,
    private val width: Int? = null
) :
    RecyclerView.Adapter<AddActivityImagesAdapter.RowHolder>() {

    val list = ArrayList<Image>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_activity_image, parent, false).apply {
                    // With a width, the inflated layout params are replaced by that fixed width
                    // and wrap-content height; without one, the layout's own params are kept.
                    this@AddActivityImagesAdapter.width?.let {
                        layoutParams = RecyclerView.LayoutParams(it, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                }
        )

    override fun getItemCount(): Int = list.size

    /**
     * The image is found with equals, so only its first occurrence is removed. An image that is
     * not in the list is ignored. notifyItemRemoved shifts the later rows down by one with an
     * animation.
     */
    fun removeImage(data: Image){
        if (list.contains(data)) {
            val index = list.indexOf(data)
            list.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind()
    }

    /**
     * The images are copied into the adapter's own list, so later changes to the caller's list
     * have no effect. Every row is then redrawn.
     */
    fun submitList(list: List<Image>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind() {
            // The position comes from adapterPosition rather than a parameter, so bind must only
            // be called while the holder is attached to this adapter.
            val data = list[adapterPosition]
            itemView.run {
                findViewById<AppCompatImageView>(R.id.feedImageIM).showImage(data.path)
                findViewById<AppCompatImageView>(R.id.deleteIM).setOnClickListener {
                    listener?.onListItemClicked(data)
                }
            }
        }

    }
}
