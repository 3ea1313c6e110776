/*
 * Subclasses load pages and pass each Resource to notifyObservers. notifyObservers maps the status
 * to a NetworkState, posts it to both initialLoad and networkState, and posts the server count on
 * success. pagedListConfig gives the page settings shared by the lists.
 */
package com.renvefen.montana.parentconnect.datasource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import com.renvefen.montana.parentconnect.api.NetworkState
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.Status
import com.renvefen.montana.parentconnect.base.AppExecutors

/**
 * A page-numbered source whose loads report their state and the server's total count.
 */
abstract class AppDataSource<Key, Value>(appExecutors: AppExecutors) : PageKeyedDataSource<Key, Value>() {

    val initialLoad = MutableLiveData<NetworkState>()
    val networkState = MutableLiveData<NetworkState>()
    val listTotalCount = MutableLiveData<Int>()

    /**
     * postValue lets this be called from the loading thread. Values posted close together may
     * merge, so observers see only the last one.
     */
    fun notifyObservers(resource: Resource<List<Value>>) {
        val state = when (resource.status) {
            Status.SUCCESS -> NetworkState.LOADED
            // A missing message becomes an empty error message.
            Status.ERROR -> NetworkState.error(resource.message ?: "")
            Status.SESSION_TIMEOUT -> NetworkState.SESSION_TIMEOUT
            else -> NetworkState.LOADING
        }
        initialLoad.postValue(state)
        networkState.postValue(state)
        // The count changes only on success, so a failed load keeps the previous total.
        if (resource.status == Status.SUCCESS) listTotalCount.postValue(resource.count)
    }

    companion object {
        /**
         * Pages hold 10 items, and by default the first load asks for 30. With placeholders off,
         * the list grows only as pages arrive, so no null items stand in for unloaded rows.
         */
        fun pagedListConfig(): PagedList.Config = PagedList.Config.Builder()
            .setPageSize(10)
            .setEnablePlaceholders(false)
            .build()
    }
}
