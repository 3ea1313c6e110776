/*
 * Builds the home screen from two parts: a pager holding an embedded notification list, and a
 * three-column grid of dashboard tiles that each carry a navigation action. Tile taps come back
 * through onListItemClicked, which either shows a message or navigates with the tile's
 * NavDirections. The "see all" link and navigateFromNotification also go through
 * navigateToFragment, using HomeFragmentDirections actions. One lazily created
 * NotificationFragment is shared by the pager and refreshData, so refreshing home also refreshes
 * the embedded list.
 */
package com.renvefen.montana.parentconnect.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.GridLayoutManager
import com.renvefen.montana.attoutils.common.adapter.DashboardAdapter
import com.renvefen.montana.attoutils.common.adapter.FragmentPagerAdapter
import com.renvefen.montana.attoutils.common.model.Dashboard
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.fragments.notification.NotificationFragment
import com.renvefen.montana.parentconnect.models.Notification
import kotlinx.android.synthetic.main.fragment_home.view.*

class HomeFragment : BaseFragment(), ListItemClickListener<Dashboard> {
    // Created once on first access. The same instance is placed in the pager and refreshed by
    // refreshData, so both act on the page the user sees.
    private val notificationFragment: NotificationFragment by lazy {
        NotificationFragment.newInstance()
    }
    // Holds a single entry, so the pager shows exactly one page.
    private val pagerItems: ArrayList<FragmentPagerAdapter.FragmentPagerItem> by lazy {
        arrayListOf(
            FragmentPagerAdapter.FragmentPagerItem(notificationFragment)
        )
    }
    // Lazy because requireContext() and childFragmentManager need an attached fragment. The child
    // manager nests the page fragment under this fragment.
    private val pagerAdapter: FragmentPagerAdapter by lazy {
        FragmentPagerAdapter(requireContext(), childFragmentManager, pagerItems)
    }

    // Inflates without attaching to the container. Children are reached later through the
    // synthetic view accessors in initUI.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        // Assigning the adapter is the first access to pagerAdapter, which creates the adapter,
        // the item list and the notification fragment in that order.
        view!!.containerFL.adapter = pagerAdapter
        // Asks the pager to rebuild its pages from pagerItems.
        pagerAdapter.notifyDataSetChanged()

        // This fragment is passed as the ListItemClickListener, so taps on tiles arrive in
        // onListItemClicked.
        val dashboardAdapter = DashboardAdapter(this)
        view!!.dashboardRV.adapter = dashboardAdapter


        // With 3 columns, the nine tiles below fill three full rows.
        view!!.dashboardRV.layoutManager = GridLayoutManager(context, 3)

        // List order is grid order, left to right and then top to bottom. For example, the camera
        // feed tile ends the first row and the gallery tile starts the second.
        dashboardAdapter.updateList(
            arrayListOf(
                Dashboard(
                    R.drawable.ic_playlist_add_check, R.string.fragment_view_attendance_dashboard,
                    HomeFragmentDirections.actionHomeFragmentToViewAttendanceFragment()
                ),
                Dashboard(
                    R.drawable.ic_import_contact, R.string.fragment_school_diary_dashboard,
                    HomeFragmentDirections.actionHomeFragmentToSchoolDiaryFragment(), false
                ),
                Dashboard(
                    R.drawable.ic_videocam, R.string.fragment_camera_feed_dashboard,
                    HomeFragmentDirections.actionHomeFragmentToCameraFeedFragment()
                ),
                Dashboard(
                    R.drawable.ic_photo_library, R.string.fragment_gallery_dashboard,
                    HomeFragmentDirections.actionHomeFragmentToGalleryFragment()
                ),
                Dashboard(
                    R.drawable.ic_rss_feed, R.string.fragment_newsletter_dashboard,
                    HomeFragmentDirections.actionHomeFragmentToNewsletterFragment()
                ),
                Dashboard(
                    R.drawable.ic_content_paste,
                    R.string.fragment_broadcast_list_title,
                    HomeFragmentDirections.actionHomeFragmentToBroadcastListFragment(0)
                ),
                Dashboard(
                    R.drawable.ic_learnings, R.string.fragment_learning,
                    HomeFragmentDirections.actionHomeFragmentToLearningFragment()
                ),
                Dashboard(
                    R.drawable.ic_tips,
                    R.string.fragment_tips,
                    HomeFragmentDirections.actionHomeFragmentToBroadcastListFragment(0), false
                ),
                Dashboard(
                    R.drawable.ic_date_range,
                    R.string.fragment_leave_application,
                    HomeFragmentDirections.actionHomeFragmentToBroadcastListFragment(0), false
                )
            )
        )
        // Opens the full notification screen rather than the embedded page.
        view!!.seeAllTVL.setOnClickListener {
            navigateToFragment(HomeFragmentDirections.actionHomeFragmentToNotificationFragment())
        }
    }

    // Forwards the refresh to the shared notification fragment after the base refresh runs.
    override fun refreshData() {
        super.refreshData()
        notificationFragment.refreshData()
    }

    // The first matching branch wins. A disabled tile only shows the message, even if it has
    // directions. An enabled tile whose toFragment is not NavDirections does nothing, because the
    // when has no else.
    override fun onListItemClicked(obj: Dashboard, position: Int, action: Int) {
        when {
            !obj.isEnabled -> showMessage("This feature will soon become live. Thank you.")
            obj.toFragment is NavDirections -> navigateToFragment(obj.toFragment)
        }
    }

    // Compares the string against the Notification constants. A type that matches none of them
    // falls through without navigating. Resources and document lead to the same destination, as do
    // photo and gallery. Communication uses the default scrollTo of 0.
    fun navigateFromNotification(notificationType: String) {
        when (notificationType) {
            Notification.activity -> navigateToFragment(HomeFragmentDirections.actionHomeFragmentToNavActivity())
            Notification.newsletter -> navigateToFragment(HomeFragmentDirections.actionHomeFragmentToNewsletterFragment())
            Notification.attendance -> navigateToFragment(HomeFragmentDirections.actionHomeFragmentToViewAttendanceFragment())
            Notification.communication -> navigateToFragment(HomeFragmentDirections.actionHomeFragmentToBroadcastListFragment())
            Notification.mood -> {
            }
            Notification.resources -> navigateToFragment(HomeFragmentDirections.actionHomeFragmentToDocumentFragment())
            Notification.photo -> navigateToFragment(HomeFragmentDirections.actionHomeFragmentToGalleryFragment())
            Notification.document -> navigateToFragment(HomeFragmentDirections.actionHomeFragmentToDocumentFragment())
            Notification.gallery -> navigateToFragment(HomeFragmentDirections.actionHomeFragmentToGalleryFragment())
            Notification.timetable -> navigateToFragment(HomeFragmentDirections.actionHomeFragmentToTimetableFragment())
        }
    }
}
