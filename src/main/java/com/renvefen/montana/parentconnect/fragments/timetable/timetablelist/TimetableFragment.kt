/*
 * Shows timetables as a paged, searchable list and opens a detail screen when one is tapped. Text
 * from the toolbar SearchView goes through fetchData to the view model, and so does the initial
 * null query from initData. The view model's paged list is observed here and fed to the adapter,
 * and its network state is passed to showPagingListNetworkState. The adapter is lateinit, so
 * initUI must have run before fetchData is first called.
 */
package com.renvefen.montana.parentconnect.fragments.timetable.timetablelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.readInput
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.TimeTableListPagedListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.TimeTableList

import io.reactivex.disposables.CompositeDisposable

class TimetableFragment : BaseFragment(), ListItemClickListener<TimeTableList> {

    private val viewModel: TimetableFragmentViewModel by viewModels { viewModelFactory }
    lateinit var adapter: TimeTableListPagedListAdapter
    /**
     * Holds the search subscriptions and is cleared in onDestroyView, so they stop when the view
     * goes away.
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called and the search
        // action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_timetable, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The ?. calls skip the wiring when the menu has no search item or the item has no action
        // view, and the type check skips any action view that is not a SearchView.
        menu.findItem(R.id.action_search)?.actionView?.let {
            if (it is SearchView) {
                // Each query emitted by readInput starts a new fetch with that text.
                disposable.add(it.apply {
                    queryHint = "Search"
                }.readInput().subscribe { fetchData(it) })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        adapter = TimeTableListPagedListAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.timeTableListRV).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.timeTableListRV).adapter = adapter
    }

    override fun initData() {
        super.initData()
        fetchData()
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.viewTimeTableListPageList.observe(this, {
            (requireView().findViewById<RecyclerView>(R.id.timeTableListRV).adapter as TimeTableListPagedListAdapter).submitList(
                it
            )
        })
        viewModel.viewTimeTableListNetworkState.observe(this,
            {
                showPagingListNetworkState(it)
            }
        )
    }

    private fun fetchData(query: String? = null) {
        // Clearing the adapter first removes the previous query's rows, so they are not shown
        // while the new list loads.
        adapter.submitList(null)
        viewModel.fetchTimeTableList(query)
    }

    /**
     * The position and action arguments are ignored, and every click navigates with the item's
     * timetableId converted to text.
     */
    override fun onListItemClicked(obj: TimeTableList, position: Int, action: Int) {
        navigateToFragment(
            TimetableFragmentDirections.actionTimetableFragmentToTimeTableDetailFragment(
                obj.timetableId.toString()
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable.clear()
    }
}
