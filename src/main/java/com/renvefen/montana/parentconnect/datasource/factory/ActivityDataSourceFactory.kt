/*
 * Loads activity search results page by page with integer page keys. The factory makes a new
 * ActivityDataSource for each paging generation and publishes it for the Listing streams. Each
 * load asks repo.viewActivity for one page with the fixed search keyword, observes the returned
 * LiveData on the main thread, passes every emission to notifyObservers and passes any non-null
 * data to the paging callback.
 */
package com.renvefen.montana.parentconnect.datasource.factory

import android.os.Handler
import android.os.Looper
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import com.renvefen.montana.parentconnect.datasource.AppDataSource
import com.renvefen.montana.parentconnect.datasource.AppDataSourceFactory
import com.renvefen.montana.parentconnect.models.ActivityList
import com.renvefen.montana.parentconnect.repositories.DataRepository

class ActivityDataSourceFactory (private val repository: DataRepository, private val searchKeyword:String) : AppDataSourceFactory<Int, ActivityList>(){

    override fun create(): DataSource<Int, ActivityList> {
        val appDataSource = ActivityDataSource(repository, searchKeyword)
        // postValue is used because create() may run off the main thread; the value reaches
        // observers later.
        sourceLiveData.postValue(appDataSource)
        return appDataSource
    }

    class ActivityDataSource(private val repo: DataRepository, private val searchKeyword:String): AppDataSource<Int, ActivityList>(repo.appExecutors){

        override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, ActivityList>) {

            // first page comes from the repository's default page argument
            val listData = repo.viewActivity(searchKeyword = searchKeyword)
            // observeForever must be called on the main thread, so the observation is posted to
            // the main looper.
            Handler(Looper.getMainLooper()).post {
                listData.observeForever {
                    // Runs before the data check, so emissions whose data is null still reach the
                    // observers.
                    notifyObservers(it)

                    it.data?.apply {
                        // No previous key is given, and 1 becomes params.key for the first
                        // loadAfter.
                        callback.onResult(this, null, 1)
                    }
                }
            }
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, ActivityList>) {
            val nextPage = params.key
            val listData = repo.viewActivity(nextPage, searchKeyword)
            Handler(Looper.getMainLooper()).post {
                listData.observeForever {
                    notifyObservers(it)

                    it.data?.apply {
                        // Example: key 1 requests page 1 and hands back 2 as the next key.
                        callback.onResult(this, nextPage + 1)
                    }
                }
            }
        }

        override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, ActivityList>) {
            // Example: key 3 requests page 2.
            val lastPage = params.key - 1
            val listData = repo.viewActivity(lastPage, searchKeyword)
            Handler(Looper.getMainLooper()).post {
                listData.observeForever {
                    notifyObservers(it)

                    it.data?.apply {
                        callback.onResult(this, lastPage + 1)
                    }
                }
            }
        }
    }

}
