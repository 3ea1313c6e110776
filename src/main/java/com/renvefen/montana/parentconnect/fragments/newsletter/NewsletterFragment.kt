/*
 * Shows a paged list of newsletters in a RecyclerView and handles taps on its items. The view
 * model's paged list is submitted to the adapter, and its network state goes to the base class's
 * paging state display. fetchNewsletters builds the first listing, and refreshData asks the
 * current listing to reload. Taps are routed by action code to a full-screen image dialog or to
 * the web view destination; PDFs are first wrapped in an embedded-viewer URL.
 */
package com.renvefen.montana.parentconnect.fragments.newsletter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvefen.montana.attoutils.customviews.dialogs.FullScreenImageDialogFragment
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.IntentUtil
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.NewsletterListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.fragments.broadcast.BroadcastListFragmentDirections
import com.renvefen.montana.parentconnect.models.Newsletter
import kotlinx.android.synthetic.main.fragment_newsletter_list.*

class NewsletterFragment : BaseFragment(), ListItemClickListener<Newsletter> {

    // Created lazily through the base class's viewModelFactory and scoped to this fragment.
    val viewModel by viewModels<NewsletterFragmentViewModel> { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_newsletter_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        newsletterListRV.apply {
            layoutManager = LinearLayoutManager(context)
            // The fragment passes itself as the click listener, so the adapter's taps arrive in
            // onListItemClicked with an action code.
            adapter = NewsletterListAdapter(this@NewsletterFragment)
        }
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        viewModel.apply {
            // Each new PagedList replaces the adapter's content. The cast depends on initUI having
            // installed a NewsletterListAdapter.
            getNewslettersPagedList.observe(this@NewsletterFragment, {
                (newsletterListRV.adapter as NewsletterListAdapter).submitList(it)
            })
            getNewslettersNetworkState.observe(this@NewsletterFragment, {
                showPagingListNetworkState(it)
            })
            // Runs after both observers are attached, so the first listing's pages and state reach
            // them.
            fetchNewsletters()
        }
    }

    override fun initData() {
        super.initData()
        refreshData()
    }

    override fun refreshData() {
        super.refreshData()
        // If no listing exists yet, the view model's safe call skips this and nothing reloads.
        viewModel.refreshNewsletters()
    }

    // viewImages opens the cover images, seeMore the web page, viewPdf the PDF. Other codes are
    // ignored.
    override fun onListItemClicked(obj: Newsletter, position: Int, action: Int) {
        when (action) {
            NewsletterListAdapter.viewImages -> {
                // The list holds zero, one or two paths; for example, if only coverImage2Path is
                // set, the dialog gets a one-item list.
                val imgList = ArrayList<String>()
                obj.coverImgPath?.let {
                    imgList.add(it)
                }
                obj.coverImage2Path?.let {
                    imgList.add(it)
                }
                FullScreenImageDialogFragment.show(childFragmentManager, imgList)
            }
            // A null webviewPath makes this tap do nothing.
            NewsletterListAdapter.seeMore -> obj.webviewPath?.let {
                navigateToFragment(
                    BroadcastListFragmentDirections.actionGlobalWebViewFragment(
                        it
                    )
                )
            }
            // A null pdfPath is ignored. Otherwise IntentUtil turns the path into a URL that opens
            // in the same web view destination.
            NewsletterListAdapter.viewPdf -> obj.pdfPath?.let {
                navigateToFragment(
                    BroadcastListFragmentDirections.actionGlobalWebViewFragment(
                        IntentUtil.getPdfDriveEmbeddedUrl(it)
                    )
                )
            }
        }
    }
}
