/*
 * Lists the notices of the communication passed in the arguments as a paged RecyclerView fed by
 * NoticeListFragmentViewModel. One GetNotice request, built from the communication's category id,
 * is reused. fetchData sets its search keyword and hands it to the view model, whose paged list
 * and network state LiveData update the adapter and a message label. The label is visible only
 * while the adapter holds no items. A notice's PDF or image action opens its file path in a web
 * view or a full-screen image dialog.
 */
package com.renvefen.montana.parentconnect.fragments.broadcast.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvefen.montana.attoutils.customviews.dialogs.FullScreenImageDialogFragment
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.IntentUtil
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.NoticeListAdapter
import com.renvefen.montana.parentconnect.api.NetworkState
import com.renvefen.montana.parentconnect.api.request.GetNotice
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.fragments.broadcast.BroadcastListFragmentDirections
import com.renvefen.montana.parentconnect.models.Communication
import com.renvefen.montana.parentconnect.models.Notice
import kotlinx.android.synthetic.main.fragment_notice_list.view.*

class NoticeListFragment : BaseFragment(), ListItemClickListener<Notice> {
    private val viewModel: NoticeListFragmentViewModel by viewModels { viewModelFactory }

    // Read from the arguments that newInstance sets, so a fragment that the system recreates
    // keeps it.
    private val communication by lazy { requireArguments().getSerializable("communication") as Communication }
    private lateinit var adapter: NoticeListAdapter
    // Built once, so every fetchData call changes and resends this same instance. A null category
    // id becomes an empty string.
    private val getNotice by lazy {
        GetNotice(
                communication.communicationCategoryId
                        ?: ""
        )
    }

    companion object {
        /**
         * Create the fragment through this factory: the communication property reads its value
         * from the arguments, and requireArguments throws if none were set.
         */
        fun newInstance(communication: Communication): NoticeListFragment {
            val fragment = NoticeListFragment()
            fragment.arguments = Bundle().apply { putSerializable("communication", communication) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notice_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        // The adapter must exist before either observer fires, since both observers and changeView
        // read it and an unset lateinit throws.
        adapter = NoticeListAdapter(this)
        view!!.noticeListRV.layoutManager = LinearLayoutManager(context)
        view!!.noticeListRV.adapter = adapter
    }

    override fun initObservers() {
        super.initObservers()
        with(viewModel) {
            // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
            // view!! calls in these callbacks do not run against a missing view.
            studentNoticesPagedList.observe(viewLifecycleOwner, Observer<PagedList<Notice>> {
                adapter.submitList(it)
                changeView()
            })
            studentNoticesNetworkState.observe(viewLifecycleOwner, Observer<NetworkState> {
                // Only the text is set here; whether the label shows still depends on the item
                // count in changeView.
                view!!.messageTVL.text = it.msg
                changeView()
            })
        }
    }

    override fun initData() {
        super.initData()
        fetchData()
    }

    override fun refreshData() {
        super.refreshData()
        viewModel.refreshStudentNotices()
    }

    private fun changeView() {
        // A null currentList counts as zero, so before the first list is submitted the label is
        // shown. For example, a submitted list of 3 notices hides it.
        if (adapter.currentList?.size ?: 0 == 0) {
            view!!.messageTVL.visibility = View.VISIBLE
        } else {
            view!!.messageTVL.visibility = View.GONE
        }
    }

    // viewPdf opens the file in a web view as an embedded PDF, and viewImages shows it full screen.
    // Other actions are ignored.
    override fun onListItemClicked(obj: Notice, position: Int, action: Int) {
        when (action) {
            NoticeListAdapter.viewPdf -> {
                obj.noticeFilePath?.let {
                    navigateToFragment(
                            BroadcastListFragmentDirections.actionGlobalWebViewFragment(IntentUtil.getPdfDriveEmbeddedUrl(it))
                    )
                }
            }
            NoticeListAdapter.viewImages -> {
                // The list holds at most one URL; when the file path is null the dialog still
                // opens, with an empty list.
                val urlList = ArrayList<String>()
                obj.noticeFilePath?.let {
                    urlList.add(it)
                }
                FullScreenImageDialogFragment.show(childFragmentManager, urlList)
            }
        }
    }

    // A null query clears the keyword to an empty string. Each call sets a new value in the view
    // model, so a fresh listing is built even when the keyword has not changed.
    fun fetchData(query: String? = null) {
        getNotice.searchKeyword = query ?: ""
        viewModel.fetchStudentNotices(getNotice)
    }
}
