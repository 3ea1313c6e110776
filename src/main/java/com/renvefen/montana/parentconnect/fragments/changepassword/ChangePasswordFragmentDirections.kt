/*
 * Exposes the global web-view action by delegating to NavigationXmlDirections. The private
 * constructor leaves only the companion function usable.
 */
package com.renvefen.montana.parentconnect.fragments.changepassword

import androidx.navigation.NavDirections

import com.renvefen.montana.parentconnect.NavigationXmlDirections

class ChangePasswordFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections =
            NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }
}
