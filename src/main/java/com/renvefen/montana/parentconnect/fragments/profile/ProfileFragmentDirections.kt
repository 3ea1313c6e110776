/*
 * Exposes the global web-view navigation action under this fragment's directions class; it cannot
 * be instantiated.
 */
package com.renvefen.montana.parentconnect.fragments.profile

import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections

class ProfileFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWebViewFragment(url: String): NavDirections {
      return NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }
  }
}
