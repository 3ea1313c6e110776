/*
 * Exposes the shared web-view navigation action from this screen by passing the url to
 * NavigationXmlDirections; the private constructor prevents instances.
 */
package com.renvefen.montana.parentconnect.fragments.broadcast

import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections

class BroadcastListFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWebViewFragment(
        url: String
    ): NavDirections = NavigationXmlDirections.actionGlobalWebViewFragment(url)
  }
}
