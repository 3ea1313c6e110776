/*
 * Exposes paged notifications for a query. Setting the query builds a new data source factory and
 * Listing through the repository, and three derived streams forward that Listing's paged list,
 * network state and count. fetchNotifications must be called before anything emits.
 */
package com.renvefen.montana.parentconnect.fragments.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.renvefen.montana.parentconnect.api.Listing
import com.renvefen.montana.parentconnect.api.NetworkState
import com.renvefen.montana.parentconnect.datasource.factory.NotificationDataSourceFactory
import com.renvefen.montana.parentconnect.models.Notification
import com.renvefen.montana.parentconnect.repositories.DataRepository

class NotificationFragmentViewModel(repository: DataRepository) : ViewModel() {
    private val getNotificationsLiveData = MutableLiveData<String>()
    /**
     * Every value set here builds a fresh factory and Listing, even when it repeats the last
     * query. The mapping runs only while a derived stream is observed.
     */
    private val getNotificationsResponse: LiveData<Listing<Notification>> = Transformations.map(getNotificationsLiveData) {
        repository.getNotifications(NotificationDataSourceFactory(repository, it))
    }
    /**
     * switchMap drops the previous Listing's source, so observers only see data for the latest
     * query.
     */
    val getNotificationsPagedList: LiveData<PagedList<Notification>> = Transformations.switchMap(getNotificationsResponse) { it.pagedList }
    val getNotificationsNetworkState: LiveData<NetworkState> = Transformations.switchMap(getNotificationsResponse) { it.networkState }
    val getNotificationsCount: LiveData<Int> = Transformations.switchMap(getNotificationsResponse) { it.count }

    fun fetchNotifications(query: String?) {
        // A null query becomes an empty string, so a load is still triggered.
        getNotificationsLiveData.value = query ?: ""
    }

    fun refreshNotifications() {
        // This is a no-op until a Listing exists, or when that Listing has no refresh.
        getNotificationsResponse.value?.refresh?.invoke()
    }
}
