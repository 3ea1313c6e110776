/*
 * Produces the NavDirections for each navigation action that leaves the home destination, as
 * static factories on a class that cannot be instantiated. Actions without arguments wrap an
 * action id in ActionOnlyNavDirections. The broadcast-list action uses a private data class that
 * packs scrollTo into a Bundle. The global web view action delegates to NavigationXmlDirections.
 */
package com.renvefen.montana.parentconnect.fragments.home

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections
import com.renvefen.montana.parentconnect.R

class HomeFragmentDirections private constructor() {
    companion object {
        fun actionHomeFragmentToViewAttendanceFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_viewAttendanceFragment)

        fun actionHomeFragmentToSchoolDiaryFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_schoolDiaryFragment)

        fun actionHomeFragmentToCameraFeedFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_cameraFeedFragment)

        fun actionHomeFragmentToGalleryFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_galleryFragment)

        /**
         * The default of 0 lets callers omit the argument, as navigateFromNotification does.
         */
        fun actionHomeFragmentToBroadcastListFragment(scrollTo: Int = 0): NavDirections =
            ActionHomeFragmentToBroadcastListFragment(scrollTo)

        fun actionHomeFragmentToNotificationFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_notificationFragment)

        fun actionHomeFragmentToNewsletterFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_newsletterFragment)

        fun actionHomeFragmentToLearningFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_learningFragment)

        fun actionHomeFragmentToNavActivity(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_nav_activity)

        fun actionHomeFragmentToDocumentFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_documentFragment)

        fun actionHomeFragmentToTimetableFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_homeFragment_to_timetableFragment)

        fun actionGlobalWebViewFragment(url: String): NavDirections =
            NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }

    /**
     * Private, so callers only see it as NavDirections through the factory. Being a data class
     * gives value equality: two instances with the same scrollTo are equal.
     */
    private data class ActionHomeFragmentToBroadcastListFragment(
        val scrollTo: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_homeFragment_to_broadcastListFragment

        /**
         * Builds a fresh Bundle on each call. The "scrollTo" key must match the argument name the
         * destination reads.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("scrollTo", this.scrollTo)
            return result
        }
    }
}
