/*
 * Builds the navigation actions that leave the document-folder list. They are created only through
 * companion factory functions, and each returns a NavDirections that pairs an action id with its
 * argument Bundle.
 */
package com.renvefen.montana.parentconnect.fragments.document.documentfolder

import android.os.Bundle
import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections
import com.renvefen.montana.parentconnect.R

class DocumentFragmentDirections private constructor() {
    private data class ActionDocumentFragmentToFolderDocumentFragment(
        val folderId: String, val folderName: String
    ) : NavDirections {
        override fun getActionId() = R.id.action_documentFragment_to_folderDocumentFragment
        /**
         * The "folderId" and "folderName" keys are what the receiving destination sees as its
         * argument names, so they must stay in step with it.
         */
        override fun getArguments() = Bundle().apply {
            putString("folderId", folderId)
            putString("folderName", folderName)
        }
    }

    companion object {
        fun actionDocumentFragmentToFolderDocumentFragment(
            folderId: String,
            folderName: String
        ): NavDirections =
            ActionDocumentFragmentToFolderDocumentFragment(
                folderId,
                folderName
            )

        /**
         * Delegates to the shared global action, so the web view is reachable from here without a
         * screen-specific action.
         */
        fun actionGlobalWebViewFragment(
            url: String
        ): NavDirections = NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }
}
