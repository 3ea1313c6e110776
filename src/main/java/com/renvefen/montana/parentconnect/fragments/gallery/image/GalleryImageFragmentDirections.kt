/*
 * Lists the navigation actions for the gallery image screen. The only one hands a URL to the
 * app-wide web view action.
 */
package com.renvefen.montana.parentconnect.fragments.gallery.image

import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections

class GalleryImageFragmentDirections private constructor() {
    companion object {

        fun actionGlobalWebViewFragment(url: String): NavDirections = NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }
}
