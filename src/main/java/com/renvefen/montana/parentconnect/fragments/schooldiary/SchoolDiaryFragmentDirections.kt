/*
 * Lets this screen open the web view screen for a URL by forwarding it to the shared global
 * navigation action.
 */
package com.renvefen.montana.parentconnect.fragments.schooldiary

import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections

class SchoolDiaryFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections =
            NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }
}
