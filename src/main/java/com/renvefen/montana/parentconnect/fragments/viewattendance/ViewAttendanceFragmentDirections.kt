/*
 * Exposes the global web-view navigation action for this fragment, building the directions from a
 * URL by forwarding to NavigationXmlDirections.
 */
package com.renvefen.montana.parentconnect.fragments.viewattendance

import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections

class ViewAttendanceFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections = NavigationXmlDirections.actionGlobalWebViewFragment(
            url
        )
    }
}
