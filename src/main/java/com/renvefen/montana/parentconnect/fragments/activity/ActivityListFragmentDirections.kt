/*
 * Builds the navigation action from the activity list to the activity detail screen. The action
 * carries the chosen activity id as a string argument in a Bundle.
 */
package com.renvefen.montana.parentconnect.fragments.activity

import android.os.Bundle
import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.R

class ActivityListFragmentDirections private constructor() {
  private data class ActionActivityListFragmentToActivityDetailsFragment(
    public val activityId: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_activityListFragment_to_activityDetailsFragment

    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The key "activityId" must match the argument name that the destination reads.
      result.putString("activityId", this.activityId)
      return result
    }
  }

  public companion object {
    public fun actionActivityListFragmentToActivityDetailsFragment(activityId: String): NavDirections {
      return ActionActivityListFragmentToActivityDetailsFragment(activityId)
    }
  }
}
