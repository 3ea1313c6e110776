/*
 * Lists cameras using the dashboard row layout, each with the same video icon and the camera's
 * name. setList replaces the whole list and redraws every row. A tap hands the camera and its
 * position to the listener.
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
import com.renvefen.montana.parentconnect.models.Camera

class CameraListAdapter(val listener: ListItemClickListener<Camera>) : RecyclerView.Adapter<CameraListAdapter.RowHolder>() {

    /**
     * Holds its own copy of the list. Changes to the caller's list only show after another setList
     * call.
     */
    private val items = ArrayList<Camera>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_item_dashboard, parent, false)
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind()

    fun setList(list: List<Camera>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // bind is only called from onBindViewHolder, where adapterPosition matches the
            // position being bound.
            val camera = items[adapterPosition]
            itemView.findViewById<AppCompatImageView>(R.id.iconIM).setImageResource(R.drawable.ic_videocam)
            itemView.findViewById<AppCompatTextView>(R.id.labelTV).text = camera.cameraName
            // The camera is captured at bind time, but the position is read when the tap happens.
            itemView.setOnClickListener { listener.onListItemClicked(camera, adapterPosition) }
        }
    }
}
