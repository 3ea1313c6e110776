/*
 * Shows the notification list in a RecyclerView, either as its own navigation screen or embedded
 * inside HomeFragment, and sends a tapped notification to the screen for its type. The
 * BaseFragment hooks build the adapter, register LiveData observers on the ViewModel for the paged
 * list and the network state, and start the first fetch. Both observers end in changeView, which
 * shows or hides the empty-list message. On the standalone screen, a search menu item feeds typed
 * queries back into fetchData, and those subscriptions are held in a CompositeDisposable until the
 * view is destroyed. The inNav flag decides whether the menu appears, is passed to the adapter,
 * and chooses between local navigation and handing the type to HomeFragment.
 */
package com.renvefen.montana.parentconnect.fragments.notification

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
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.readInput
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.NotificationListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.fragments.home.HomeFragment
import com.renvefen.montana.parentconnect.models.Notification
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_notification.view.*

class NotificationFragment: BaseFragment(), ListItemClickListener<Notification> {

    companion object {
        fun newInstance(): NotificationFragment {
            return NotificationFragment()
        }
    }

    // True whenever the parent is not a HomeFragment, including when there is no parent at all.
    // Being lazy, it is read on first use in onCreate, once the fragment is attached, rather than
    // at construction.
    private val inNav by lazy {
        parentFragment !is HomeFragment
    }
    // Assigned in initUI, and fetchData uses it directly, so fetchData would throw if it ran
    // before initUI.
    lateinit var adapter: NotificationListAdapter

    // Scoped to this fragment and created through viewModelFactory.
    private val viewModel by viewModels<NotificationFragmentViewModel> { viewModelFactory }

    // Holds the search-query subscriptions so they can be dropped together in onDestroyView.
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the standalone screen asks for the search menu; when embedded in HomeFragment, no
        // options menu is requested.
        if (inNav) setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // findItem gives null if the menu has no search item, and the safe cast skips any action
        // view that is not a SearchView, so nothing subscribes in either case.
        val item = menu.findItem(R.id.action_search)
        (item?.actionView as? SearchView)?.let {
            it.queryHint = "Search"
            // Each query from the SearchView's readInput stream reloads the list through
            // fetchData; any subscription returned is tracked in disposable.
            it.readInput().subscribe { query ->
                fetchData(query)
            }?.let { subscription ->
                disposable.add(subscription)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        // The adapter receives inNav, and later code reaches it both through this field and
        // through the RecyclerView.
        adapter = NotificationListAdapter(this, inNav)
        view!!.notificatonListRV.layoutManager = LinearLayoutManager(context)
        view!!.notificatonListRV.adapter = adapter
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        // Each new paged list replaces the adapter contents, then changeView re-checks whether the
        // empty message should show.
        viewModel.getNotificationsPagedList.observe(this, Observer {
            with(view!!.notificatonListRV.adapter as NotificationListAdapter) {
                submitList(it)
            }
            changeView()
        })

        viewModel.getNotificationsNetworkState.observe(
            this,
            Observer {
            changeView()
            // The network state message is written into the same text view that serves as the
            // empty-list message, so it is only visible while the list is empty.
            view!!.messageTVL.text = it.msg
        })
    }

    override fun initData() {
        super.initData()
        // The first load has no search query, so the default null is passed.
        fetchData()
    }

    private fun changeView() {
        (view!!.notificatonListRV.adapter as NotificationListAdapter).run {
            // Elvis binds tighter than ==, so this reads (size ?: 0) == 0. A null list and an
            // empty list both show the message: currentList null gives 0, which gives VISIBLE.
            if (currentList?.size ?: 0 == 0)
                view!!.messageTVL.visibility = View.VISIBLE
            else
                view!!.messageTVL.visibility = View.GONE
        }
    }

    override fun refreshData() {
        super.refreshData()
        // Refresh goes straight to the ViewModel and, unlike fetchData, leaves the current list on
        // screen.
        viewModel.refreshNotifications()
    }

    private fun fetchData(query: String? = null) {
        // Emptying the adapter first clears the old results until the ViewModel's new paged list
        // arrives through the observer.
        adapter.submitList(null)
        viewModel.fetchNotifications(query)
    }

    override fun onListItemClicked(obj: Notification, position: Int, action: Int) {
        // A notification with no type is ignored. When embedded, the raw type goes to HomeFragment
        // to navigate, and the call is skipped if the parent is not a HomeFragment.
        obj.notificationType?.let { notificationType ->
            if (inNav) {
                // Each type maps to one action; mood and any unlisted type leave the screen
                // unchanged.
                when (notificationType) {

                    Notification.attendance -> {
                        navigateToFragment(NotificationFragmentDirections.actionNotificationFragmentToViewAttendanceFragment())
                    }
                    Notification.gallery, Notification.photo -> {
                        navigateToFragment(NotificationFragmentDirections.actionNotificationFragmentToGalleryFragment())
                    }
                    Notification.communication -> {
                        // Uses the default scrollTo of 0.
                        navigateToFragment(NotificationFragmentDirections.actionNotificationFragmentToBroadcastListFragment())
                    }
                    Notification.activity -> {
                        navigateToFragment(NotificationFragmentDirections.actionNotificationFragmentToNavActivity())
                    }
                    Notification.mood -> {
                        // Mood notifications open no screen
                    }
                    Notification.resources,Notification.document -> {
                        navigateToFragment(NotificationFragmentDirections.actionNotificationFragmentToDocumentFragment())
                    }
                    Notification.timetable -> {
                        navigateToFragment(NotificationFragmentDirections.actionNotificationFragmentToTimetableFragment())
                    }
                    Notification.newsletter -> {
                        navigateToFragment(NotificationFragmentDirections.actionNotificationFragmentToNewsletterFragment())
                    }
                    else -> {
                    }
                }
            } else {
                (parentFragment as? HomeFragment)?.navigateFromNotification(notificationType)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the subscriptions but keeps the container usable, so a recreated view can
        // add new ones.
        disposable.clear()
    }
}
