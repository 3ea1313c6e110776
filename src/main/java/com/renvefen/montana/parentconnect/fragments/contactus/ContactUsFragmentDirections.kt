/*
 * Exposes, under this fragment's name, the app-wide action that opens the web view fragment with a
 * given URL, by delegating to NavigationXmlDirections.
 */
package com.renvefen.montana.parentconnect.fragments.contactus

import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections

class ContactUsFragmentDirections private constructor() {

    companion object {

        fun actionGlobalWebViewFragment(url: String): NavDirections {
            return NavigationXmlDirections.actionGlobalWebViewFragment(url)
        }
    }
}
