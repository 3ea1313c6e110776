/*
 * Gives this screen the app-wide action to the web view destination and passes the URL straight to
 * NavigationXmlDirections; the private constructor leaves only the companion function usable.
 */
package com.renvefen.montana.parentconnect.fragments.timetable.timetabledetail

import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections

class TimeTableDetailFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections = NavigationXmlDirections
                .actionGlobalWebViewFragment(url)
    }
}
