/*
 * Builds the navigation actions that leave the timetable list. The detail action wraps the
 * timetable id in a Bundle under the key timetableID, and the web view action is delegated to the
 * shared NavigationXmlDirections.
 */
package com.renvefen.montana.parentconnect.fragments.timetable.timetablelist

import android.os.Bundle

import androidx.navigation.NavDirections

import com.renvefen.montana.parentconnect.NavigationXmlDirections
import com.renvefen.montana.parentconnect.R

/**
 * The private constructor prevents instances, so these directions are reached only through the
 * companion functions.
 */
class TimetableFragmentDirections private constructor() {
  private data class ActionTimetableFragmentToTimeTableDetailFragment(
    val timetableID: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_timetableFragment_to_timeTableDetailFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("timetableID", this.timetableID)
      return result
    }
  }

  companion object {
    fun actionTimetableFragmentToTimeTableDetailFragment(timetableID: String): NavDirections =
        ActionTimetableFragmentToTimeTableDetailFragment(timetableID)

    fun actionGlobalWebViewFragment(url: String): NavDirections =
        NavigationXmlDirections.actionGlobalWebViewFragment(url)
  }
}
