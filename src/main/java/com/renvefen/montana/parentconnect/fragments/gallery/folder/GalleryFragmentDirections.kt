/*
 * Builds the navigation actions that leave the gallery screen. One carries the chosen album's id
 * and name to the image screen, and the other hands off to the app-wide web view action.
 */
package com.renvefen.montana.parentconnect.fragments.gallery.folder

import android.os.Bundle
import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections
import com.renvefen.montana.parentconnect.R

/**
 * The private constructor means only the companion's factory functions can create these actions.
 */
class GalleryFragmentDirections private constructor() {
    private data class ActionGalleryFragmentToGalleryImageFragment(
	val albumId: String,
	val albumName: String
    ) : NavDirections {
	override fun getActionId(): Int = R.id.action_galleryFragment_to_galleryImageFragment

	override fun getArguments(): Bundle {
	    val result = Bundle()
	    // These keys are the names under which the receiving screen reads the two values.
	    result.putString("albumId", this.albumId)
	    result.putString("albumName", this.albumName)
	    return result
	}
    }

    companion object {
	fun actionGalleryFragmentToGalleryImageFragment(albumId: String, albumName: String): NavDirections =
	    ActionGalleryFragmentToGalleryImageFragment(albumId, albumName)

	/**
	 * Delegates to the global directions, so this screen reuses the same web view action.
	 */
	fun actionGlobalWebViewFragment(url: String): NavDirections =
	    NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }
}
