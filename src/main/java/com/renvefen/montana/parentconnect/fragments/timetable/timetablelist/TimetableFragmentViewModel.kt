/*
 * Turns a search keyword into a paged timetable list and its loading state. Each keyword set by
 * fetchTimeTableList makes the map build a new data source factory and Listing through the
 * repository. The two switchMaps then move observers onto that Listing's pagedList and
 * networkState, so the old results stop flowing.
 */
package com.renvefen.montana.parentconnect.fragments.timetable.timetablelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList

import com.renvefen.montana.parentconnect.api.Listing
import com.renvefen.montana.parentconnect.api.NetworkState
import com.renvefen.montana.parentconnect.datasource.factory.TimeTableListDataSourceFactory
import com.renvefen.montana.parentconnect.models.TimeTableList
import com.renvefen.montana.parentconnect.repositories.UserRepository

class TimetableFragmentViewModel(userRepository: UserRepository) : ViewModel() {

    private val viewTimetableLiveData: MutableLiveData<String> = MutableLiveData()
    private val viewTimetableResponse: LiveData<Listing<TimeTableList>> =
        Transformations.map(viewTimetableLiveData) {
            userRepository.viewTimeTableList(TimeTableListDataSourceFactory(userRepository, it))
        }
    val viewTimeTableListPageList: LiveData<PagedList<TimeTableList>> =
        Transformations.switchMap(viewTimetableResponse) { it.pagedList }
    val viewTimeTableListNetworkState: LiveData<NetworkState> =
        Transformations.switchMap(viewTimetableResponse) { it.networkState }

    fun fetchTimeTableList(searchKeyword: String?) {
        // A null keyword is stored as an empty string, and each call sets a value, so every call
        // produces a new Listing.
        viewTimetableLiveData.value = searchKeyword ?: ""
    }

    fun refreshTimeTableList() {
        // Does nothing before the first fetch has produced a Listing, or when that Listing has no
        // refresh action.
        viewTimetableResponse.value?.refresh?.invoke()
    }

}
