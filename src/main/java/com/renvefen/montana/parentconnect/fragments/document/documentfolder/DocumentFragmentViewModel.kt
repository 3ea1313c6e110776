/*
 * Turns a search query into a paged listing of document folders. Each query builds a fresh data
 * source factory and Listing through UserRepository. The public paged list, network state and
 * count follow whichever Listing is newest.
 */
package com.renvefen.montana.parentconnect.fragments.document.documentfolder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.renvefen.montana.parentconnect.api.Listing
import com.renvefen.montana.parentconnect.api.NetworkState
import com.renvefen.montana.parentconnect.datasource.factory.DocumentFolderDataSourceFactory
import com.renvefen.montana.parentconnect.models.DocumentFolder
import com.renvefen.montana.parentconnect.repositories.UserRepository

class DocumentFragmentViewModel(
    userRepository: UserRepository,
) : ViewModel() {

    /**
     * Holds the current query; "" stands for no filter.
     */
    private val viewDocumentFoldersLiveData = MutableLiveData<String>()
    private val viewDocumentFoldersResponse: LiveData<Listing<DocumentFolder>> =
        Transformations.map(viewDocumentFoldersLiveData) {
            userRepository.viewDocumentFolders(
                DocumentFolderDataSourceFactory(userRepository, it)
            )
        }

    /**
     * switchMap drops the old Listing's sources and follows only the latest one.
     */
    val viewDocumentFoldersPagedList: LiveData<PagedList<DocumentFolder>> =
        Transformations.switchMap(viewDocumentFoldersResponse) { it.pagedList }
    val viewDocumentFoldersNetworkState: LiveData<NetworkState> =
        Transformations.switchMap(viewDocumentFoldersResponse) { it.networkState }
    val viewDocumentFoldersCount: LiveData<Int> = Transformations.switchMap(viewDocumentFoldersResponse) {
        it.count
    }

    fun fetchDocumentFolders(query: String?) {
        viewDocumentFoldersLiveData.value = query ?: ""
    }

    fun refreshDocumentFolders() {
        // Refresh does nothing when no Listing has been produced yet or when the Listing carries
        // no refresh callback.
        viewDocumentFoldersResponse.value?.refresh?.invoke()
    }

}
