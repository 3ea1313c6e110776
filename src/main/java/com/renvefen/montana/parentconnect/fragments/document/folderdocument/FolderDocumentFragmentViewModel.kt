/*
 * Turns a folder id into a live list of that folder's documents: viewFolderDocuments stores the
 * id, and switchMap swaps in the repository's LiveData for it, so observers of
 * viewFolderDocumentResponse only follow the newest request.
 */
package com.renvefen.montana.parentconnect.fragments.document.folderdocument

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.FolderDocuments
import com.renvefen.montana.parentconnect.repositories.UserRepository

class FolderDocumentFragmentViewModel(userRepository: UserRepository) :
    ViewModel() {

    private val viewFolderDocumentLiveData = MutableLiveData<String>()
    val viewFolderDocumentResponse: LiveData<Resource<List<FolderDocuments>>> = Transformations
        .switchMap(viewFolderDocumentLiveData) {
            // A null id yields AbsentLiveData rather than a repository call, and each new id
            // detaches the previous source.
            if (it == null) AbsentLiveData.create()
            else userRepository.viewFolderDocuments(it)
        }

    /**
     * Assigns value directly, so it must be called on the main thread.
     */
    fun viewFolderDocuments(folderId: String) {
        viewFolderDocumentLiveData.value = folderId
    }

}
