/*
 * Carries the tab index to open into this screen, stored in a Bundle under the key "scrollTo";
 * toBundle and fromBundle convert in both directions.
 */
package com.renvefen.montana.parentconnect.fragments.broadcast

import android.os.Bundle
import androidx.navigation.NavArgs

data class BroadcastListFragmentArgs(
  val scrollTo: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("scrollTo", this.scrollTo)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): BroadcastListFragmentArgs {
      bundle.classLoader = BroadcastListFragmentArgs::class.java.classLoader
      val __scrollTo : Int
      // A missing key gives 0, the same as the default, so the first tab opens.
      if (bundle.containsKey("scrollTo")) {
        __scrollTo = bundle.getInt("scrollTo")
      } else {
        __scrollTo = 0
      }
      return BroadcastListFragmentArgs(__scrollTo)
    }
  }
}
