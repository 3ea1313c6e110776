/*
 * Supplies a paging library DataSource of Notice items, keyed by page number, that fetches each
 * page through the repository using the given GetNotice request. Each create call builds a fresh
 * NoticeDataSource and publishes it through sourceLiveData, so observers can reach whichever
 * source is current. Each load method asks the repository for LiveData, observes it on the main
 * thread, forwards every emission to notifyObservers, and hands only non-null data to the paging
 * callback.
 */
package com.renvefen.montana.parentconnect.datasource.factory

import android.os.Handler
import android.os.Looper

import androidx.paging.DataSource

import com.renvefen.montana.parentconnect.api.request.GetNotice
import com.renvefen.montana.parentconnect.datasource.AppDataSource
import com.renvefen.montana.parentconnect.datasource.AppDataSourceFactory
import com.renvefen.montana.parentconnect.models.Notice
import com.renvefen.montana.parentconnect.repositories.DataRepository

class NoticeDataSourceFactory(private val getNotice: GetNotice, private val repository: DataRepository) :
        AppDataSourceFactory<Int, Notice>() {

    override fun create(): DataSource<Int, Notice> {
        val dataSource = NoticeDataSource(getNotice, repository)
        // postValue works from any thread, so create does not have to run on the main thread.
        sourceLiveData.postValue(dataSource)
        return dataSource
    }

    class NoticeDataSource(private val getNotice: GetNotice, private val repo: DataRepository) :
        AppDataSource<Int, Notice>(repo.appExecutors) {

        override fun loadInitial(
            params: LoadInitialParams<Int>,
            callback: LoadInitialCallback<Int, Notice>
        ) {
            val liveData = repo.studentNotices(getNotice)
            // observeForever must be called on the main thread, so the subscription is posted to
            // the main looper while the repository call itself runs on the calling thread.
            Handler(Looper.getMainLooper()).post {
                liveData.observeForever {
                    notifyObservers(it)
                    // With no previous key, paging does not load before this first page; next key
                    // 1 means the first loadAfter requests page 1.
                    it.data?.let { data -> callback.onResult(data, null, 1) }
                }
            }
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Notice>) {
            val nextPage = params.key
            val liveData = repo.studentNotices(getNotice, nextPage)
            Handler(Looper.getMainLooper()).post {
                liveData.observeForever {
                    notifyObservers(it)
                    it.data?.let { data ->
                        callback.onResult(data, nextPage + 1)
                    }
                }
            }
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Notice>) {
            val prevPage = params.key - 1
            val liveData = repo.studentNotices(getNotice, prevPage)
            Handler(Looper.getMainLooper()).post {
                liveData.observeForever {
                    notifyObservers(it)
                    it.data?.let { data ->
                        callback.onResult(data, prevPage + 1)
                    }
                }
            }
        }
    }
}
