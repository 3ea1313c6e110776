/*
 * Exposes, for the about-us screen, the action to the global web-view destination by delegating to
 * NavigationXmlDirections with the given URL.
 */
package com.renvefen.montana.parentconnect.fragments.aboutus

import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections

class AboutUsFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(
            url: String
        ): NavDirections = NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }
}
