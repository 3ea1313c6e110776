/*
 * Supplies newsletters to the Android Paging library as integer-keyed pages, with no filtering.
 * Each call to create() builds a new source and publishes it through sourceLiveData. Each load
 * asks the DataRepository for a LiveData result and observes it on the main thread. Every emission
 * is forwarded to notifyObservers, and one that carries data completes the paging callback.
 */
package com.renvefen.montana.parentconnect.datasource.factory

import android.os.Handler
import android.os.Looper
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.renvefen.montana.parentconnect.datasource.AppDataSource
import com.renvefen.montana.parentconnect.datasource.AppDataSourceFactory
import com.renvefen.montana.parentconnect.models.Newsletter
import com.renvefen.montana.parentconnect.repositories.DataRepository

class NewsletterDataSourceFactory(
    private val repository: DataRepository
) : AppDataSourceFactory<Int, Newsletter>() {

    override fun create(): DataSource<Int, Newsletter> {
        val source = NewsletterDataSource(
            repository
        )
        // postValue delivers the new source on the main thread later, so create() may run off the
        // main thread.
        sourceLiveData.postValue(source)
        return source
    }

    class NewsletterDataSource(private val repo: DataRepository) :
        AppDataSource<Int, Newsletter>(repo.appExecutors) {

        override
        fun loadInitial(
            params: LoadInitialParams<Int>,
            callback: LoadInitialCallback<Int, Newsletter>
        ) {
            // The initial request passes no page number, and the sizes in params are not used.
            val data = repo.getNewsletters()

            // The request is observed forever from the main thread
            Handler(Looper.getMainLooper()).post {
                data.observeForever {
                    notifyObservers(it)
                    // Emissions whose data is null only notify observers. The first page reports
                    // no previous key and 1 as its next key.
                    it.data?.let { data ->
                        callback.onResult(data, null, 1)
                    }
                }
            }
        }

        override
        fun loadAfter(
            params: LoadParams<Int>,
            callback: LoadCallback<Int, Newsletter>
        ) {
            // The key is the page number itself: key 1 requests page 1 and reports 2 as the next
            // key.
            val pageNo = params.key
            val data = repo.getNewsletters(pageNo = pageNo)

            // The request is observed forever from the main thread
            Handler(Looper.getMainLooper()).post {
                data.observeForever {
                    notifyObservers(it)
                    it.data?.let { data ->
                        callback.onResult(data, pageNo + 1)
                    }
                }
            }
        }

        override
        fun loadBefore(
            params: LoadParams<Int>,
            callback: LoadCallback<Int, Newsletter>
        ) {
            // The page fetched is the key minus one, so key 4 requests page 3.
            val pageNo = params.key - 1
            val data = repo.getNewsletters(pageNo = pageNo)

            // The request is observed forever from the main thread
            Handler(Looper.getMainLooper()).post {
                data.observeForever {
                    notifyObservers(it)
                    it.data?.let { data ->
                        callback.onResult(data, pageNo + 1)
                    }
                }
            }
        }
    }
}
