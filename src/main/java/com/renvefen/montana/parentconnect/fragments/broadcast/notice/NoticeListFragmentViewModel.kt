/*
 * Turns each GetNotice request into a paged Listing from the repository and exposes that listing's
 * paged list, network state and count as LiveData. Each new request replaces the listing, and
 * switchMap moves all three outputs to it.
 */
package com.renvefen.montana.parentconnect.fragments.broadcast.notice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.renvefen.montana.parentconnect.api.Listing
import com.renvefen.montana.parentconnect.api.NetworkState
import com.renvefen.montana.parentconnect.api.request.GetNotice
import com.renvefen.montana.parentconnect.datasource.factory.NoticeDataSourceFactory
import com.renvefen.montana.parentconnect.models.Notice
import com.renvefen.montana.parentconnect.repositories.DataRepository

class NoticeListFragmentViewModel(
        repository: DataRepository
) : ViewModel() {

    // for fetching student notices
    private val studentNoticesLiveData = MutableLiveData<GetNotice>()
    /**
     * Runs on each new request while observed, building a new data source factory from that
     * request.
     */
    private val studentNoticesResponse: LiveData<Listing<Notice>> = Transformations.map(studentNoticesLiveData) {
        repository.studentNotices(NoticeDataSourceFactory(it, repository))
    }
    val studentNoticesPagedList: LiveData<PagedList<Notice>> = Transformations.switchMap(studentNoticesResponse) { it.pagedList }
    val studentNoticesNetworkState: LiveData<NetworkState> = Transformations.switchMap(studentNoticesResponse) { it.networkState }
    val studentNoticesCount: LiveData<Int> = Transformations.switchMap(studentNoticesResponse) { it.count }

    // fetch student notices
    fun fetchStudentNotices(getNotice: GetNotice) {
        studentNoticesLiveData.value = getNotice
    }

    // refresh student notice
    fun refreshStudentNotices() {
        // Does nothing before the first request, or while nothing observes the response, because
        // the value is then null.
        studentNoticesResponse.value?.refresh?.invoke()
    }
}
