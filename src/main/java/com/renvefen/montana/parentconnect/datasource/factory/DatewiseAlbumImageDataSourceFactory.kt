/*
 * Builds paged lists of DatewiseAlbumImage for a single album. The factory keeps the albumId and
 * passes it to every AlbumDataSource it creates, so all pages of a source come from that album.
 * Each new source is posted to sourceLiveData, where callers can reach the latest one. Loads fetch
 * LiveData from the repository and observe it on the main thread. Every Resource goes to
 * notifyObservers, and non-null data goes to the paging callback with Int page keys.
 */
package com.renvefen.montana.parentconnect.datasource.factory

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource

import com.renvefen.montana.parentconnect.datasource.AppDataSource
import com.renvefen.montana.parentconnect.models.DatewiseAlbumImage
import com.renvefen.montana.parentconnect.repositories.DataRepository

class DatewiseAlbumImageDataSourceFactory(
    private val repository: DataRepository,
    private val albumId: String
) :
    DataSource.Factory<Int, DatewiseAlbumImage>() {

    //we need it here because we are posting the datasource to it
    val sourceLiveData = MutableLiveData<AlbumDataSource>()

    /**
     * Makes a new DataSource.
     *
     * @return the new DataSource.
     */
    override fun create(): DataSource<Int, DatewiseAlbumImage> {
        val albumDataSource = AlbumDataSource(repository, albumId)
        // postValue can run off the main thread, and observers see the new source only once the
        // main thread handles it. If several values are posted before that happens, only the last
        // one is delivered.
        sourceLiveData.postValue(albumDataSource)
        return albumDataSource
    }

    class AlbumDataSource(private val repo: DataRepository, private val albumId: String) :
        AppDataSource<Int, DatewiseAlbumImage>(repo.appExecutors) {
        override fun loadInitial(
            params: LoadInitialParams<Int>,
            callback: LoadInitialCallback<Int, DatewiseAlbumImage>
        ) {
            val data = repo.getAlbumsImages(albumId)
            // LiveData may only be observed from the main thread
            Handler(Looper.getMainLooper()).post {
                data.observeForever { tResource ->
                    notifyObservers(tResource)
                    // The first page comes from the album-only overload of getAlbumsImages.
                    // Because the next key is 1, the first loadAfter requests page 1 of the same
                    // album.
                    tResource.data?.let { callback.onResult(it, null, 1) }
                }
            }
        }

        override fun loadAfter(
            params: LoadParams<Int>,
            callback: LoadCallback<Int, DatewiseAlbumImage>
        ) {
            val currentPage = params.key
            val albumsImages = repo.getAlbumsImages(albumId, currentPage)
            Handler(Looper.getMainLooper()).post {
                albumsImages.observeForever { tResource ->
                    notifyObservers(tResource)
                    // Page N of this album is passed on with N + 1 as the next key, so loading
                    // page 3 makes the next request page 4.
                    tResource.data?.let { callback.onResult(it, currentPage + 1) }
                }
            }
        }

        override fun loadBefore(
            params: LoadParams<Int>,
            callback: LoadCallback<Int, DatewiseAlbumImage>
        ) {
            val currentPage: Int = params.key
            val prevPage: Int = currentPage - 1

            val albumsImages = repo.getAlbumsImages(albumId, prevPage)
            Handler(Looper.getMainLooper()).post {
                albumsImages.observeForever { tResource ->
                    notifyObservers(tResource)
                    tResource.data?.let { callback.onResult(it, prevPage + 1) }
                }
            }
        }

    }
}
