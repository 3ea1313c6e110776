/*
 * Shows a paged list of activities, one row each, with an image, texts, a submit button and click
 * handlers. DiffUtil matches rows by activityId and then compares their contents with equals, so
 * unchanged rows are not redrawn. A bind fills every view from one ActivityList and reports clicks
 * to the optional Listener. Clicks on the row and on the submit button both go to
 * onListItemClicked, and a click on the image goes to openFile.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.fragments.activity.ActivityHelper
import com.renvefen.montana.parentconnect.models.ActivityList

class ActivityListAdapter(val listener: Listener? = null) :
    PagedListAdapter<ActivityList, ActivityListAdapter.RowHolder>(
        DIFF_CALLBACK
    ) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ActivityList>() {
            // Two items count as the same entry when their activityId values match, even if other
            // fields differ.
            override fun areItemsTheSame(
                oldItem: ActivityList,
                newItem: ActivityList
            ): Boolean = oldItem.activityId == newItem.activityId

            // This runs only after areItemsTheSame has returned true, and it relies on
            // ActivityList's equals.
            override fun areContentsTheSame(
                oldItem: ActivityList,
                newItem: ActivityList
            ): Boolean = oldItem == newItem

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_activity, parent, false)
        )

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // getItem returns null for paging placeholders; such rows are skipped and not bound.
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    /**
     * Payload contents are never read. The super call binds the row, and then either branch binds
     * the whole row again.
     */
    override fun onBindViewHolder(holder: RowHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty()) {
            getItem(position)?.let {
                holder.bind(it)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    /**
     * This adds openFile to the inherited item-click callback. The listener is optional, so every
     * call site uses safe calls.
     */
    interface Listener : ListItemClickListener<ActivityList> {
        fun openFile(data: ActivityList)
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: ActivityList) {
            itemView.run {
                ActivityHelper.showFileImage(
                    findViewById<AppCompatImageView>(R.id.imageIM),
                    data.resourceType,
                    data.fileType,
                    data.resourceData?.split(",")
                )
                findViewById<AppCompatTextView>(R.id.titleTVL).text = data.activityTitle
                findViewById<AppCompatTextView>(R.id.descriptionTV).text = data.activityDescription
                findViewById<AppCompatTextView>(R.id.postedOnTV).text =
                    "Posted on ".plus(data.activityDate)
                // The button stays enabled only while submissionDate is null or blank. Once a date
                // exists, it shows "Submitted" and is disabled.
                findViewById<AppCompatButton>(R.id.submitBTN).isEnabled =
                    data.submissionDate.isNullOrBlank()
                findViewById<AppCompatButton>(R.id.submitBTN).text =
                    if (data.submissionDate.isNullOrBlank()) "Submit Reply" else "Submitted"
                // The handlers are set again on every bind, so each one captures the data for the
                // row's current item instead of an item the recycled view showed before.
                setOnClickListener {
                    listener?.onListItemClicked(data)
                }
                findViewById<AppCompatButton>(R.id.submitBTN).setOnClickListener {
                    listener?.onListItemClicked(data)
                }
                findViewById<AppCompatImageView>(R.id.imageIM).setOnClickListener {
                    listener?.openFile(data)
                }
            }
        }
    }
}
