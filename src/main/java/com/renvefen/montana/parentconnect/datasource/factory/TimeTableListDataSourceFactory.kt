/*
 * Supplies timetable lists, filtered by a search keyword, to the Android Paging library one page
 * at a time. Each create call builds a fresh data source and posts it to sourceLiveData. Each load
 * asks the repository for a page, observes the returned LiveData on the main thread, and hands
 * non-null data to the paging callback with integer page keys.
 */
package com.renvefen.montana.parentconnect.datasource.factory

import android.os.Handler
import android.os.Looper
import androidx.paging.DataSource
import com.renvefen.montana.parentconnect.datasource.AppDataSource
import com.renvefen.montana.parentconnect.datasource.AppDataSourceFactory
import com.renvefen.montana.parentconnect.models.TimeTableList
import com.renvefen.montana.parentconnect.repositories.UserRepository

class TimeTableListDataSourceFactory (
    private val repository: UserRepository,
    private val searchKeyword : String
) : AppDataSourceFactory<Int, TimeTableList>() {

    /**
     * The Paging library calls this whenever it needs a new source. postValue delivers that source
     * to sourceLiveData observers asynchronously.
     */
    override fun create(): DataSource<Int, TimeTableList> {
        val dataSource = TimeTableListDataSource(repository, searchKeyword)
        sourceLiveData.postValue(dataSource)
        return dataSource
    }
    class TimeTableListDataSource(private val repo: UserRepository,
                                  private val searchKeyword : String) :
        AppDataSource<Int, TimeTableList>(repo.appExecutors) {
        override fun loadInitial(
            params: LoadInitialParams<Int>,
            callback: LoadInitialCallback<Int, TimeTableList>
        ) {
            // First page uses the repository's default page value
            val response = repo.viewTimetables(searchKeyword = searchKeyword)
            // observeForever must be called on the main thread, so the subscription is posted
            // there. The callback runs for every emission with non-null data and is skipped
            // otherwise. The first page gets no previous key and a next key of 1.
            Handler(Looper.getMainLooper()).post {
                response.observeForever { it ->
                    notifyObservers(it)
                    val result = it.data
                    if (result != null) {
                        callback.onResult(result, null, 1)
                    }
                }
            }
        }

        override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, TimeTableList>) {
            // The key is the page to fetch, and the next key is one more: key 3 fetches page 3 and
            // returns 4.
            val nextPage = params.key
            val response = repo.viewTimetables(nextPage, searchKeyword)
            Handler(Looper.getMainLooper()).post {
                response.observeForever { it ->
                    notifyObservers(it)
                    val result = it.data
                    if (result != null) {
                        callback.onResult(result, nextPage + 1)
                    }
                }
            }
        }

        override fun loadBefore(
            params: LoadParams<Int>,
            callback: LoadCallback<Int, TimeTableList>
        ) {
            // Fetches the page below the key and returns prevPage + 1 as the adjacent key, so key
            // 3 fetches page 2 and passes back 3.
            val prevPage = params.key - 1
            val response = repo.viewTimetables(prevPage, searchKeyword)
            Handler(Looper.getMainLooper()).post {
                response.observeForever {
                    notifyObservers(it)
                    val result = it.data
                    if (result != null) {
                        callback.onResult(result, prevPage + 1)
                    }
                }
            }
        }
    }
}
