/*
 * Shows paged newsletter rows, each with a title, cover image, HTML body, formatted date and PDF
 * link. Paging supplies the items, and DIFF_CALLBACK decides which rows changed. bind wires three
 * tap targets that report the newsletter to the optional listener with position 0 and one of the
 * seeMore, viewPdf or viewImages action codes.
 */
package com.renvefen.montana.parentconnect.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.AndroidUtils
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import com.renvefen.montana.attoutils.utils.ImageUtility
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.models.Newsletter
import kotlinx.android.synthetic.main.list_item_newsletter.view.*

class NewsletterListAdapter(
    val listener: ListItemClickListener<Newsletter>? = null
) : PagedListAdapter<Newsletter,NewsletterListAdapter.RowHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
        = RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_newsletter, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet, and the row is then left
        // unbound.
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)

        // Payloads change nothing here: both branches fully rebind the row.
        if (payloads.isEmpty())
            onBindViewHolder(holder, position)
        else
            getItem(position)?.let {
                holder.bind(it)
            }
    }

    inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: Newsletter) {
            itemView.titleTV.text = data.newsletterTitle
            ImageUtility.showImage(itemView.newsletterImageIM, data.coverImgPath)
            // A null description becomes an empty string, and surrounding whitespace is trimmed
            // before HTML parsing.
            itemView.bodyTV.text = AndroidUtils.getHTMLText(data.newsletterDescription?.trim() ?: "")
            itemView.timeTV.text = DateTimeUtil.convertDatePatternString(data.newsletterDatetime, DateTimeUtil.serverTimestamp, DateTimeUtil.eeeddMMMYYYYhhmma)
            // INVISIBLE rather than GONE keeps the link's space in the layout when there is no PDF
            // path.
            itemView.viewPdfTV.visibility = if (data.pdfPath.isNullOrBlank()) View.INVISIBLE else View.VISIBLE

            itemView.seeMoreTV.setOnClickListener {
                listener?.onListItemClicked(data, 0, seeMore)
            }

            itemView.viewPdfTV.setOnClickListener {
                listener?.onListItemClicked(data, 0, viewPdf)
            }

            itemView.newsletterImageIM.setOnClickListener {
                listener?.onListItemClicked(data, 0, viewImages)
            }
        }
    }

    companion object {
        /**
         * Action codes sent as the listener's third argument, so one callback can tell the tap
         * targets apart.
         */
        const val seeMore = 1
        const val viewPdf = 2
        const val viewImages = 3

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Newsletter>() {
            // Rows match by newsletterId; contents compare with equals, so a changed field under
            // the same id rebinds that row.
            override fun areItemsTheSame(oldItem: Newsletter, newItem: Newsletter): Boolean
                = oldItem.newsletterId == newItem.newsletterId

            override fun areContentsTheSame(oldItem: Newsletter, newItem: Newsletter): Boolean
                = oldItem == newItem
        }
    }
}
