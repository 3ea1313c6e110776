/*
 * Holds the album listing and exposes its pages, network state and count as LiveData. Setting the
 * trigger value builds a new Listing from the repository. Each public stream then switches to that
 * listing's matching stream, so observers follow fresh data without subscribing again.
 */
package com.renvefen.montana.parentconnect.fragments.gallery.folder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.renvefen.montana.parentconnect.api.Listing
import com.renvefen.montana.parentconnect.api.NetworkState
import com.renvefen.montana.parentconnect.datasource.factory.AlbumDataSourceFactory
import com.renvefen.montana.parentconnect.models.Album
import com.renvefen.montana.parentconnect.repositories.DataRepository

class GalleryFragmentViewModel(repository: DataRepository) : ViewModel() {

    private val getAlbumsLiveData = MutableLiveData<String>()
    /**
     * The map only runs while the result has an active observer, and each trigger value creates a
     * new data source factory and listing.
     */
    private val getAlbumsResponse: LiveData<Listing<Album>> = Transformations.map(getAlbumsLiveData) {
	repository.getAlbums(AlbumDataSourceFactory(repository))
    }
    /**
     * switchMap drops the previous listing's stream when a new listing arrives.
     */
    val getAlbumsPagedList: LiveData<PagedList<Album>> = Transformations.switchMap(getAlbumsResponse) {
	it.pagedList
    }
    val getAlbumsNetworkState: LiveData<NetworkState> = Transformations.switchMap(getAlbumsResponse) {
	it.networkState
    }
    val getAlbumsCount: LiveData<Int> = Transformations.switchMap(getAlbumsResponse) {
	it.count
    }

    // Each new timestamp triggers a fresh album listing
    fun fetchAlbums() {
	getAlbumsLiveData.value = System.currentTimeMillis().toString()
    }

    fun refreshAlbums() {
	// Does nothing until a listing exists, that is, until fetchAlbums has run and the streams are
	// observed, or if the listing has no refresh action.
	getAlbumsResponse.value?.refresh?.invoke()
    }

}
