/*
 * Exposes this screen's single navigation action, which forwards to the global web view action
 * with the given url.
 */
package com.renvefen.montana.parentconnect.fragments.feedback

import androidx.navigation.NavDirections

import com.renvefen.montana.parentconnect.NavigationXmlDirections

class FeedbackFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        NavigationXmlDirections.actionGlobalWebViewFragment(url)
  }
}
