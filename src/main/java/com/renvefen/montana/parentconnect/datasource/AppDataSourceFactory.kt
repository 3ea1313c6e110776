/*
 * Builds a Listing for paged data from a factory: a paged list built with the shared config, plus
 * network, initial-load and total-count streams that follow whichever source the factory last
 * published in sourceLiveData. Subclasses must publish each source they create so these streams
 * move to it after every invalidation.
 */
package com.renvefen.montana.parentconnect.datasource

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import com.renvefen.montana.parentconnect.api.Listing

abstract class AppDataSourceFactory<Key, Value> : DataSource.Factory<Key, Value>(){

    /**
     * Each switchMap below re-subscribes to the newest source's LiveData whenever this value
     * changes.
     */
    val sourceLiveData = MutableLiveData<AppDataSource<Key, Value>>()
    companion object {
        fun <T> getListing(dataSourceFactory: AppDataSourceFactory<Int, T>): Listing<T> {

            val pagedList = LivePagedListBuilder(dataSourceFactory, AppDataSource.pagedListConfig()).build()
            val refreshState = Transformations.switchMap(dataSourceFactory.sourceLiveData) {
                it.initialLoad
            }
            val networkState =  Transformations.switchMap(dataSourceFactory.sourceLiveData) {
                it.networkState
            }
            // Does nothing while no source has been published, since the value is still null.
            val refresh: () -> Unit = {
                dataSourceFactory.sourceLiveData.value?.invalidate()
            }

            val totalCountData = Transformations.switchMap(dataSourceFactory.sourceLiveData) {
                it.listTotalCount
            }

            return Listing(pagedList, networkState, refreshState, refresh, totalCountData)
        }
    }
}
