/*
 * Shows a list of activities in a RecyclerView and adds a search box to the options menu that
 * reloads the list for each typed query. The adapter is created in initUI, and the observers and
 * fetchData rely on it. The view model publishes paged results and network state, which the
 * observers forward to the adapter and to showPagingListNetworkState. Tapping a row opens the
 * detail screen for its activity id, and openFile passes the row's resource fields to
 * ActivityHelper.
 */
package com.renvefen.montana.parentconnect.fragments.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.utils.readInput
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.ActivityListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.ActivityList
import io.reactivex.disposables.CompositeDisposable

class ActivityListFragment : BaseFragment(), ActivityListAdapter.Listener {

    private val viewModel: ActivityModuleViewModel by viewModels { viewModelFactory }
    private lateinit var adapter: ActivityListAdapter
    /**
     * Holds the search-query subscriptions and is cleared in onDestroyView. Clearing disposes them
     * but leaves the container usable, so later subscriptions can still be added.
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the menu callbacks below are not invoked, and no search item is shown.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_activity_list, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        (menu.findItem(R.id.action_search)?.actionView as? SearchView)?.apply {
            queryHint = "Search"
            // Each query emitted by the search view reloads the list through fetchData. The
            // subscription is kept so it ends when the view is destroyed.
            readInput().subscribe { fetchData(it) }?.let { disposable.add(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        adapter = ActivityListAdapter(this)
        // The non-null assertion requires that this runs only after onCreateView has returned the
        // inflated layout.
        view!!.findViewById<RecyclerView>(R.id.activityRV).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.activityRV).adapter = adapter
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.run {

            // Each emitted paged list replaces the rows the adapter shows.
            viewActivityPagedList.observe(
                this@ActivityListFragment,
                Observer { adapter.submitList(it) }
            )

            viewActivityNetworkState.observe(
                this@ActivityListFragment,
                Observer(
                    ::showPagingListNetworkState
                )
            )
        }
    }

    override fun initData() {
        super.initData()
        fetchData()
    }

    private fun fetchData(query: String? = null) {
        // Empties the list first so rows from the previous query do not stay visible while the new
        // results load.
        adapter.submitList(null)
        viewModel.fetchActivity(query)
    }

    override fun refreshData() {
        super.refreshData()
        viewModel.refreshActivity()
    }

    override fun onListItemClicked(obj: ActivityList, position: Int, action: Int) {
        // Rows without an activityId are ignored.
        obj.activityId?.let {
            ActivityListFragmentDirections.actionActivityListFragmentToActivityDetailsFragment(it)
                .run(::navigateToFragment)
        }
    }

    override fun openFile(data: ActivityList) {
        // Null or empty resource data means there is nothing to open.
        if (data.resourceData.isNullOrEmpty()) return
        ActivityHelper.openResourceFile(
            activity,
            childFragmentManager,
            data.resourceType ?: "",
            data.fileType ?: "",
            data.resourceData.split(",")
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable.clear()
    }
}
