/*
 * Exposes the app-wide action that opens the web view screen with a given url, and forwards to
 * NavigationXmlDirections.
 */
package com.renvefen.montana.parentconnect.fragments.feepayment

import androidx.navigation.NavDirections

import com.renvefen.montana.parentconnect.NavigationXmlDirections

class LoanDocumentSubmissionFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        NavigationXmlDirections.actionGlobalWebViewFragment(url)
  }
}
