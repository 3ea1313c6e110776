/*
 * Provides a static factory that passes the URL on to the global web view navigation action and
 * returns its NavDirections.
 */
package com.renvefen.montana.parentconnect.fragments.bookappointment

import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections

class BookAppointmentFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections =
            NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }
}
