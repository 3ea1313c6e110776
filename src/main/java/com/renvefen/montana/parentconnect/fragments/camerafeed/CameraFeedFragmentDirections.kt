/*
 * Exposes the navigation-wide action to the web view screen under this fragment's directions,
 * passing the URL through unchanged.
 */
package com.renvefen.montana.parentconnect.fragments.camerafeed

import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections

class CameraFeedFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections =
            NavigationXmlDirections.actionGlobalWebViewFragment(
                url
        )
    }
}
