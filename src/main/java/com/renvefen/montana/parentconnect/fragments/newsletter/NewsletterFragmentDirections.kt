/*
 * Exposes the global web view navigation action by delegating to the graph-wide generated
 * directions with the given URL.
 */
package com.renvefen.montana.parentconnect.fragments.newsletter

import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections

class NewsletterFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections =
            NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }
}
