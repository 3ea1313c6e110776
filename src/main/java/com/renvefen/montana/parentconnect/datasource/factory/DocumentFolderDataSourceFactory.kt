/*
 * Feeds document folders matching a search keyword into the Android Paging library as
 * integer-keyed pages. Each call to create() builds a new source and publishes it through
 * sourceLiveData, so observers can reach the source now in use. Every load asks the UserRepository
 * for a LiveData result and observes it on the main thread. Each emission goes to notifyObservers,
 * and any emission that carries data is passed to the paging callback along with a computed page
 * key.
 */
package com.renvefen.montana.parentconnect.datasource.factory

import android.os.Handler
import android.os.Looper
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.renvefen.montana.parentconnect.datasource.AppDataSource
import com.renvefen.montana.parentconnect.datasource.AppDataSourceFactory
import com.renvefen.montana.parentconnect.models.DocumentFolder
import com.renvefen.montana.parentconnect.repositories.UserRepository

class DocumentFolderDataSourceFactory(
    private val repository: UserRepository,
    private val searchKeyword: String
) : AppDataSourceFactory<Int, DocumentFolder>() {

    override fun create(): DataSource<Int, DocumentFolder> {
        val source = DocumentFolderDataSource(
            repository,
            searchKeyword
        )
        // postValue hands the source over to the main thread later, so create() can be called from
        // a background thread.
        sourceLiveData.postValue(source)
        return source
    }

    class DocumentFolderDataSource(
        private val repo: UserRepository,
        private val searchKeyword: String
    ) : AppDataSource<Int, DocumentFolder>(repo.appExecutors) {

        override
        fun loadInitial(
            params: LoadInitialParams<Int>,
            callback: LoadInitialCallback<Int, DocumentFolder>
        ) {
            // The first request sends only the keyword and no page number, and it ignores the
            // sizes in params.
            val data = repo.viewDocumentFolders(searchKeyword = searchKeyword)

            // The request is observed forever from the main thread
            Handler(Looper.getMainLooper()).post {
                // observeForever must be called on the main thread, which is why the observation
                // is posted through a main-looper Handler.
                data.observeForever {
                    notifyObservers(it)

                    // Emissions with null data still reach notifyObservers but do not complete the
                    // callback. The first page has no previous key and reports 1 as its next key.
                    it.data?.let { data ->
                        callback.onResult(data, null, 1)
                    }
                }
            }
        }

        override
        fun loadAfter(
            params: LoadParams<Int>,
            callback: LoadCallback<Int, DocumentFolder>
        ) {
            // The key reported by the previous load is the page to request: after the initial
            // load, key 1 fetches page 1 and reports next key 2.
            val pageNo = params.key
            val data = repo.viewDocumentFolders(page = pageNo, searchKeyword = searchKeyword)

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
            callback: LoadCallback<Int, DocumentFolder>
        ) {
            // The requested page is one below the key, so key 3 fetches page 2.
            val pageNo = params.key - 1
            val data = repo.viewDocumentFolders(page = pageNo, searchKeyword = searchKeyword)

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
