/*
 * Shows each string in a list as one full-screen image row, handing the string to
 * ImageUtility.showImage to load into the row's image view. The adapter keeps the list it is given
 * without copying it, and nothing here changes it or notifies of changes.
 */
package com.renvefen.montana.attoutils.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.utils.ImageUtility

class FullScreenImageListAdapter(private val items: ArrayList<String> = ArrayList()) :
    RecyclerView.Adapter<FullScreenImageListAdapter.RowHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_fullscreen_image, parent, false)
        return RowHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.bind()
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // The item is looked up by the holder's adapter position at the moment of binding.
            val item = items[adapterPosition]
            ImageUtility.showImage(itemView.findViewById<AppCompatImageView>(R.id.imageIM), item)
        }
    }
}
