/*
 * Shows paged notifications as RecyclerView rows and reports taps on a whole row. The multiLine
 * flag is fixed in the constructor and applied once per inflated row in onCreateViewHolder, so
 * every row shares the same title and body line limits. Rows are diffed by studentNotificationId
 * and then by equality. RowHolder.bind writes the notification type as the title, the
 * HTML-rendered contents and a reformatted creation time.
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
import com.renvefen.montana.attoutils.utils.AndroidUtils
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.Notification

class NotificationListAdapter(
    val listener: ListItemClickListener<Notification>? = null,
    private val multiLine: Boolean
) :
    PagedListAdapter<Notification, NotificationListAdapter.RowHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Notification>() {

            override fun areItemsTheSame(oldItem: Notification, newItem: Notification) =
                (oldItem.studentNotificationId == newItem.studentNotificationId)

            override fun areContentsTheSame(oldItem: Notification, newItem: Notification) =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_notification, parent, false)

        // Line limits are set at creation rather than in bind because they never vary between
        // rows. If multiLine is false, the title is single-line and the body is capped at 2 lines;
        // if true, the body has no line limit.
        itemView.findViewById<AppCompatTextView>(R.id.titleTV).isSingleLine = !multiLine
        if (multiLine) {
            itemView.findViewById<AppCompatTextView>(R.id.bodyTV).maxLines = Int.MAX_VALUE
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.bodyTV).maxLines = 2
        }
        return RowHolder(itemView)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {

        // A null item, meaning a page not loaded yet, leaves the holder unchanged.
        val item: Notification? = getItem(position)
        if (item != null) {
            holder.bind(item)
        }
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // A non-empty payload still rebinds the whole row.
        if (payloads.isNotEmpty()) {
            val item: Notification? = getItem(position)
            if (item != null) {
                holder.bind(item)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: Notification) {
            itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = data.notificationType
            // A null notificationContents is rendered as an empty string.
            itemView.findViewById<AppCompatTextView>(R.id.bodyTV).text =
                AndroidUtils.getHTMLText(data.notificationContents ?: "")
            itemView.findViewById<AppCompatTextView>(R.id.timeTV).text =
                DateTimeUtil.convertDatePatternString(
                    data.createdOn,
                    DateTimeUtil.serverTimestamp,
                    DateTimeUtil.eeeddMMMYYYYhhmma
                )

            // The listener receives only the notification, with no action argument, because the
            // whole row is the single tap target.
            itemView.setOnClickListener {
                listener?.onListItemClicked(data)
            }
        }
    }
}
