/*
 * Supplies a paging library DataSource of Notification items, filtered by a search keyword and
 * keyed by page number. Each create call builds a new NotificationDataSource with the same keyword
 * and publishes it on sourceLiveData. Each load asks the repository for a page as LiveData,
 * subscribes on the main thread, forwards every emission to notifyObservers, and passes only
 * non-null data to the paging callback.
 */
package com.renvefen.montana.parentconnect.datasource.factory

import android.os.Handler
import android.os.Looper

import androidx.paging.DataSource

import com.renvefen.montana.parentconnect.datasource.AppDataSource
import com.renvefen.montana.parentconnect.datasource.AppDataSourceFactory
import com.renvefen.montana.parentconnect.models.Notification
import com.renvefen.montana.parentconnect.repositories.DataRepository

class NotificationDataSourceFactory(
    private val repository: DataRepository,
    private val searchKeyword: String
) : AppDataSourceFactory<Int, Notification>() {

    override fun create(): DataSource<Int, Notification> {
        val dataSource = NotificationDataSource(repository, searchKeyword)
        sourceLiveData.postValue(dataSource)
        return dataSource
    }

    class NotificationDataSource(
        private val repo: DataRepository,
        private val searchKeyword: String
    ) : AppDataSource<Int, Notification>(repo.appExecutors) {
        override fun loadInitial(
            params: LoadInitialParams<Int>,
            callback: LoadInitialCallback<Int, Notification>
        ) {
            // The initial request passes only the keyword, leaving the page to the repository's
            // default, and its result is reported with next key 1.
            val liveData = repo.getNotifications(searchKeyword = searchKeyword)
            Handler(Looper.getMainLooper()).post {
                liveData.observeForever {
                    notifyObservers(it)
                    it.data?.let { data -> callback.onResult(data, null, 1) }
                }
            }
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Notification>) {
            val nextPage = params.key
            // The page key comes straight from the previous callback: after the initial load it is
            // 1, and this call then reports 2 as the next key.
            val liveData = repo.getNotifications(nextPage, searchKeyword)
            Handler(Looper.getMainLooper()).post {
                liveData.observeForever {
                    notifyObservers(it)
                    it.data?.let { data -> callback.onResult(data, nextPage + 1) }
                }
            }
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Notification>) {
            val prevPage = params.key - 1
            val liveData = repo.getNotifications(prevPage, searchKeyword)
            Handler(Looper.getMainLooper()).post {
                liveData.observeForever {
                    notifyObservers(it)
                    it.data?.let { data -> callback.onResult(data, prevPage + 1) }
                }
            }
        }
    }
}
