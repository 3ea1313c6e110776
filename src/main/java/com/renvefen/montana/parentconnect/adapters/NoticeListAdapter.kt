/*
 * Shows paged notices as RecyclerView rows and reports taps on their attachments. PagedListAdapter
 * compares pages with DIFF_CALLBACK and fetches each row's Notice through getItem. RowHolder.bind
 * fills the title, the HTML body and a reformatted timestamp. It then shows either a PDF link or
 * an image, depending on the notice's file type. Taps call the optional listener with the notice
 * and an action code, so one callback can handle both kinds of attachment.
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
import com.renvefen.montana.attoutils.utils.AndroidUtils
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import com.renvefen.montana.attoutils.utils.ImageUtility
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.Notice

class NoticeListAdapter(val listener: ListItemClickListener<Notice>? = null) :
    PagedListAdapter<Notice, NoticeListAdapter.RowHolder>(DIFF_CALLBACK) {

    companion object {

        /**
         * Action codes passed to onListItemClicked so the listener can tell a PDF-link tap (1)
         * from an image tap (2).
         */
        const val viewPdf = 1
        const val viewImages = 2

        /**
         * Rows are matched by studentNoticeId, and a matched row is rebound only when the notices
         * are not equal by ==.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Notice>() {

            override fun areItemsTheSame(oldItem: Notice, newItem: Notice) =
                (oldItem.studentNoticeId == newItem.studentNoticeId)

            override fun areContentsTheSame(oldItem: Notice, newItem: Notice) =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_notice, parent, false)
        return RowHolder(itemView)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // getItem can return null for a position whose page is not loaded yet; such a holder is
        // left as it was last bound.
        val item: Notice? = getItem(position)
        if (item != null) {
            holder.bind(item)
        }

    }

    override fun onBindViewHolder(holder: RowHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // A non-empty payload still leads to a full bind of the row, so no partial updates are
        // applied.
        if (payloads.isNotEmpty()) {
            val item: Notice? = getItem(position)
            if (item != null) {
                holder.bind(item)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: Notice) {
            itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = data.noticetitle
            itemView.findViewById<AppCompatTextView>(R.id.bodyTV).text =
                AndroidUtils.getHTMLText(data.noticedescription ?: "")
            itemView.findViewById<AppCompatTextView>(R.id.timeTV).text =
                DateTimeUtil.convertDatePatternString(
                    data.createdOn,
                    DateTimeUtil.serverTimestamp,
                    DateTimeUtil.eeeddMMMYYYYhhmma
                )
            // Both attachment views are reset before the file-type check because holders are
            // reused. Without the reset, a row that last showed an image notice would keep its
            // picture and link.
            itemView.findViewById<AppCompatImageView>(R.id.imageIM).visibility =
                View.GONE
            itemView.findViewById<AppCompatImageView>(R.id.imageIM)
                .setImageDrawable(null)

            // INVISIBLE keeps the link's layout space, while the hidden image uses GONE and takes
            // no space.
            itemView.findViewById<AppCompatTextView>(R.id.viewPdfTV).visibility = View.INVISIBLE

            // A file type other than pdf or image, or a null or blank noticeFile, leaves both
            // attachment views hidden.
            when (data.noticeFileType) {
                Notice.pdf -> {
                    if (data.noticeFile.isNullOrBlank().not()) {
                        itemView.findViewById<AppCompatTextView>(R.id.viewPdfTV).visibility =
                            View.VISIBLE
                    }
                }
                Notice.image -> {
                    if (data.noticeFile.isNullOrBlank().not()) {
                        itemView.findViewById<AppCompatImageView>(R.id.imageIM).visibility =
                            View.VISIBLE
                        // Visibility is decided by noticeFile, but the image is loaded from
                        // noticeFilePath.
                        ImageUtility.showImage(
                            itemView.findViewById<AppCompatImageView>(R.id.imageIM),
                            data.noticeFilePath
                        )
                    }
                }
            }

            // Listeners are set again on every bind so that each click reports the notice
            // currently shown in this holder.
            itemView.findViewById<AppCompatTextView>(R.id.viewPdfTV).setOnClickListener {
                listener?.onListItemClicked(data, action = viewPdf)
            }
            itemView.findViewById<AppCompatImageView>(R.id.imageIM).setOnClickListener {
                listener?.onListItemClicked(data, action = viewImages)
            }
        }
    }
}
