/*
 * Exposes this fragment's single navigation action, which forwards the url to the shared global
 * web view action; the private constructor blocks instances.
 */
package com.renvefen.montana.parentconnect.fragments.document.folderdocument

import androidx.navigation.NavDirections

import com.renvefen.montana.parentconnect.NavigationXmlDirections

class FolderDocumentFragmentDirections private constructor() {
    companion object {
        fun actionGlobalWebViewFragment(url: String): NavDirections = NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }
}
