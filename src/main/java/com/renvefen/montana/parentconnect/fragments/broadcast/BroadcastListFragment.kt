/*
 * Shows communication categories as tabs, one NoticeListFragment each, in a ViewPager linked to a
 * TabLayout, and sends the search bar's text to whichever tab is current. refreshData asks the
 * view model for categories while no pager items exist; populateViewPager builds the tabs from a
 * category list. The fields query and currentPage are shared by the search subscription, the
 * page-change listener and populateViewPager. scrollTo is read from the arguments before init()
 * runs.
 */
package com.renvefen.montana.parentconnect.fragments.broadcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.renvefen.montana.attoutils.common.adapter.FragmentPagerAdapter
import com.renvefen.montana.attoutils.utils.readInput
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.fragments.broadcast.notice.NoticeListFragment
import com.renvefen.montana.parentconnect.models.Communication
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.CompositeDisposable

class BroadcastListFragment : BaseFragment() {
    val viewModel: BroadcastListFragmentViewModel by viewModels<BroadcastListFragmentViewModel> { viewModelFactory }
    private val disposable = CompositeDisposable()
    /**
     * Starts empty and is handed to the adapter; refreshData treats an empty list as "categories
     * not loaded yet".
     */
    private val pagerItems: ArrayList<FragmentPagerAdapter.FragmentPagerItem> by lazy { arrayListOf() }
    private val pagerAdapter: FragmentPagerAdapter by lazy {
        // Lazy because requireContext() throws until the fragment is attached; it is first touched
        // in initUI.
        FragmentPagerAdapter(requireContext(), childFragmentManager, pagerItems)
    }

    /**
     * Last search text, empty until the user types; it is re-sent to each tab as it becomes
     * selected, so every tab is filtered the same way.
     */
    private var query: String = ""
    /**
     * Index of the tab to open once the tabs exist; 0, the first tab, when no argument is given.
     */
    private var scrollTo: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called and the
        // search bar never appears.
        setHasOptionsMenu(true)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_broadcast_list, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val searchItem = menu.findItem(R.id.action_search)

        // The safe cast gives null if the item is missing or its action view is not a SearchView;
        // then no hint and no subscription are set.
        with(searchItem?.actionView as? SearchView) {
            this?.queryHint = "Search"
            this?.let {
                // Each emitted string is stored and passed to the current tab; the subscription
                // goes into disposable, which onDestroyView clears.
                it.readInput().subscribe { s: String ->
                    this@BroadcastListFragment.query = s
                    currentPage?.fetchData(s)
                }?.let { disposable.add(it) }
            }

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            scrollTo = BroadcastListFragmentArgs.fromBundle(it).scrollTo
        }
        init()
    }

    override fun initUI() {
        super.initUI()
        requireView().findViewById<ViewPager>(R.id.listVP).adapter = pagerAdapter
        pagerAdapter.notifyDataSetChanged()

        requireView().findViewById<TabLayout>(R.id.listTBL).setupWithViewPager(
            requireView().findViewById(
                R.id.listVP
            )
        )
        pagerAdapter.setCustomView(requireView().findViewById(R.id.listTBL))

        requireView().findViewById<ViewPager>(R.id.listVP).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                // A tab that is not a NoticeListFragment yields null, so later search input
                // reaches no tab until another page is selected.
                currentPage = pagerAdapter.getFragmentAtPosition(position) as? NoticeListFragment
                currentPage?.fetchData(query)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

        })
    }

    private var currentPage: NoticeListFragment? = null
    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        // The fragment itself is the lifecycle owner, so the observer outlives view recreation
        // rather than being tied to the view.
        viewModel.getCommunicationTypesResponse.observe(this, CommunicationTypesObserver(this))
    }

    override fun initData() {
        super.initData()
        refreshData()
    }

    /**
     * Builds one tab per communication, titled by communicationCategoyName; for example three
     * categories give three tabs, and scrollTo = 2 opens the third.
     */
    fun populateViewPager(communications: List<Communication>) {
        val pagerItems = ArrayList<FragmentPagerAdapter.FragmentPagerItem>()
        communications.forEach {
            pagerItems.add(
                FragmentPagerAdapter.FragmentPagerItem(
                    NoticeListFragment.newInstance(it),
                    title = it.communicationCategoyName
                )
            )
        }

        pagerAdapter.updateList(pagerItems)
        pagerAdapter.setCustomView(requireView().findViewById(R.id.listTBL))
        // Opens the tab asked for and takes it as current, so search input reaches it before the
        // user switches tabs.
        requireView().findViewById<ViewPager>(R.id.listVP).currentItem = scrollTo
        currentPage = pagerAdapter.getFragmentAtPosition(scrollTo) as? NoticeListFragment
    }

    /**
     * Before tabs exist this requests the categories; afterwards only the selected tab reloads,
     * e.g. with 3 tabs and currentItem 1, fragments[1] is refreshed.
     */
    override fun refreshData() {
        super.refreshData()

        if (pagerItems.isEmpty()) {
            viewModel.fetchCommunicationTypes()
        } else {
            val selectedIndex = requireView().findViewById<ViewPager>(R.id.listVP).currentItem
            // Guards against an index beyond the adapter's tabs.
            if (pagerAdapter.count > selectedIndex) {
                val item = pagerAdapter.fragments[selectedIndex]
                val fragment = item.fragment
                // Hidden tabs and tabs that are not BaseFragment are skipped.
                if (fragment is BaseFragment && fragment.isVisible) {
                    fragment.refreshData()
                }
            }
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes the search subscriptions but keeps the container usable, so the next
        // view's subscriptions can be added.
        disposable.clear()
    }


}
