/*
 * Builds paged album lists. The factory makes one AlbumDataSource per call to create and publishes
 * it through the inherited sourceLiveData. Each source turns the repository's LiveData results
 * into page callbacks keyed by an Int page number. Every load asks the repository for its LiveData
 * and observes it on the main thread. Each emitted Resource is forwarded to notifyObservers, and
 * any non-null data is handed to the paging callback.
 */
package com.renvefen.montana.parentconnect.datasource.factory

import android.os.Handler
import android.os.Looper

import androidx.paging.DataSource

import com.renvefen.montana.parentconnect.datasource.AppDataSource
import com.renvefen.montana.parentconnect.datasource.AppDataSourceFactory
import com.renvefen.montana.parentconnect.models.Album
import com.renvefen.montana.parentconnect.repositories.DataRepository

class AlbumDataSourceFactory(private val repository: DataRepository) :
    AppDataSourceFactory<Int, Album>() {

    /**
     * Makes a new DataSource.
     *
     * @return the new DataSource.
     */
    override fun create(): DataSource<Int, Album> {
        val albumDataSource = AlbumDataSource(repository)
        // postValue may be called from any thread and delivers the value later on the main thread,
        // so each new source replaces the one held before.
        sourceLiveData.postValue(albumDataSource)
        return albumDataSource
    }

    class AlbumDataSource(private val repo: DataRepository) :
        AppDataSource<Int, Album>(repo.appExecutors) {
        override fun loadInitial(
            params: LoadInitialParams<Int>,
            callback: LoadInitialCallback<Int, Album>
        ) {
            val data = repo.getAlbums()
            // LiveData may only be observed from the main thread
            Handler(Looper.getMainLooper()).post {
                data.observeForever { tResource ->
                    notifyObservers(tResource)
                    // Every Resource reaches notifyObservers, but only one with non-null data
                    // completes the load. With no earlier key and 1 as the next key, the first
                    // loadAfter fetches page 1.
                    tResource.data?.let { callback.onResult(it, null, 1) }
                }
            }
        }

        override fun loadAfter(
            params: LoadParams<Int>,
            callback: LoadCallback<Int, Album>
        ) {
            val currentPage = params.key
            val albums = repo.getAlbums(currentPage)
            Handler(Looper.getMainLooper()).post {
                albums.observeForever { tResource ->
                    notifyObservers(tResource)
                    // The next key is one past the fetched page, so loading page 1 leads to a
                    // request for page 2.
                    tResource.data?.let { callback.onResult(it, currentPage + 1) }
                }
            }
        }

        override fun loadBefore(
            params: LoadParams<Int>,
            callback: LoadCallback<Int, Album>
        ) {
            val currentPage: Int = params.key
            val prevPage: Int = currentPage - 1

            val albums = repo.getAlbums(prevPage)
            Handler(Looper.getMainLooper()).post {
                albums.observeForever { tResource ->
                    notifyObservers(tResource)
                    tResource.data?.let { callback.onResult(it, prevPage + 1) }
                }
            }
        }

    }
}
