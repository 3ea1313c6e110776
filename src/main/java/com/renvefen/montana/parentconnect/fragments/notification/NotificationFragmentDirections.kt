/*
 * Builds the NavDirections for each navigation action that leaves the notification screen, pairing
 * the action id with any arguments the destination needs. Actions without arguments use
 * ActionOnlyNavDirections. The broadcast-list action carries a scrollTo integer through a private
 * data class, and the web view action forwards to the global directions.
 */
package com.renvefen.montana.parentconnect.fragments.notification

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections
import com.renvefen.montana.parentconnect.R

/**
 * The private constructor leaves only the companion factories for callers.
 */
class NotificationFragmentDirections private constructor() {
  /**
   * As a data class, two directions with the same scrollTo compare equal.
   */
  private data class ActionNotificationFragmentToBroadcastListFragment(
    val scrollTo: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_notificationFragment_to_broadcastListFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The key must match the argument name the destination reads; for example, scrollTo 3 gives
      // a bundle holding scrollTo=3.
      result.putInt("scrollTo", this.scrollTo)
      return result
    }
  }

  companion object {
    fun actionNotificationFragmentToGalleryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_notificationFragment_to_galleryFragment)

    fun actionNotificationFragmentToViewAttendanceFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_notificationFragment_to_viewAttendanceFragment)

    fun actionNotificationFragmentToNewsletterFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_notificationFragment_to_newsletterFragment)

    fun actionNotificationFragmentToNavActivity(): NavDirections =
        ActionOnlyNavDirections(R.id.action_notificationFragment_to_nav_activity)

    fun actionNotificationFragmentToBroadcastListFragment(scrollTo: Int = 0): NavDirections =
        ActionNotificationFragmentToBroadcastListFragment(scrollTo)

    fun actionNotificationFragmentToDocumentFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_notificationFragment_to_documentFragment)

    fun actionNotificationFragmentToTimetableFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_notificationFragment_to_timetableFragment)

    /**
     * Reuses the global web view action from NavigationXmlDirections instead of an action id tied
     * to this screen.
     */
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        NavigationXmlDirections.actionGlobalWebViewFragment(url)
  }
}
