/*
 * Loads an album's date-grouped images by mapping album ids, through switchMap, onto repository
 * LiveData. fetchAlbumsImages sets the id, which swaps the observed source. refreshAlbumsImages
 * sets the same id again to reload, and does nothing before the first fetch.
 */
package com.renvefen.montana.parentconnect.fragments.gallery.image

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.DatewiseAlbumImage
import com.renvefen.montana.parentconnect.repositories.DataRepository

class GalleryImageFragmentViewModel(repository: DataRepository) : ViewModel() {

    private val getAlbumsImagesLiveData = MutableLiveData<String>()
    val getAlbumsImagesResponse: LiveData<Resource<List<DatewiseAlbumImage>>> = Transformations
        .switchMap(getAlbumsImagesLiveData) { albumId ->

            if (albumId == null) {
                AbsentLiveData.create()
            } else {
                repository.getAlbumsImages(albumId)
            }
        }


    fun fetchAlbumsImages(albumId: String) {
        getAlbumsImagesLiveData.value = albumId
    }

    fun refreshAlbumsImages(){
        val albumId = getAlbumsImagesLiveData.value
        // Setting an equal id again still runs the switchMap function, so the repository is asked
        // for this album once more.
        if(albumId!=null)
            fetchAlbumsImages(albumId)
    }

}
