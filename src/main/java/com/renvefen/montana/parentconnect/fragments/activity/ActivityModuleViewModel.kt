/*
 * Turns trigger values into repository results: a search keyword becomes a paged activity listing,
 * an activity id becomes a detail resource, and a SubmitActivity becomes a submission resource.
 * Public methods set private MutableLiveData triggers, and Transformations derive the exposed
 * streams, so no request runs until the UI observes a stream and its trigger holds a value.
 */
package com.renvefen.montana.parentconnect.fragments.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList

import com.renvefen.montana.parentconnect.api.Listing
import com.renvefen.montana.parentconnect.api.NetworkState
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.request.SubmitActivity
import com.renvefen.montana.parentconnect.datasource.factory.ActivityDataSourceFactory
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.ActivityInfo
import com.renvefen.montana.parentconnect.models.ActivityList
import com.renvefen.montana.parentconnect.repositories.DataRepository
import com.renvefen.montana.parentconnect.repositories.SpinnerRepository
import com.renvefen.montana.parentconnect.viewmodels.SpinnerItemsViewModel

class ActivityModuleViewModel(
    repository: DataRepository,
    spinnerRepository: SpinnerRepository
) : SpinnerItemsViewModel(spinnerRepository) {

    // Activity
    private val activityLiveData = MutableLiveData<String>()
    /**
     * Each new keyword builds a fresh ActivityDataSourceFactory and Listing, so a new search
     * replaces the previous paging source.
     */
    private val viewActivityResponse: LiveData<Listing<ActivityList>> =
        Transformations.map(activityLiveData) {
            repository.viewActivity(ActivityDataSourceFactory(repository, it))
        }
    /**
     * switchMap follows only the latest Listing, dropping the old paged list and network state
     * when the keyword changes.
     */
    val viewActivityPagedList: LiveData<PagedList<ActivityList>> =
        Transformations.switchMap(viewActivityResponse) { it.pagedList }
    val viewActivityNetworkState: LiveData<NetworkState> =
        Transformations.switchMap(viewActivityResponse) { it.networkState }

    fun fetchActivity(keyword: String? = null) {
        // A null keyword is stored as an empty string so that a listing is still requested.
        activityLiveData.value = keyword ?: ""
    }

    fun refreshActivity() {
        // Does nothing until a listing exists, such as before fetchActivity is called.
        viewActivityResponse.value?.refresh?.invoke()
    }

    private val getMyActivityDetailLiveData = MutableLiveData<String>()
    val getMyActivityDetailResponse: LiveData<Resource<ActivityInfo>> =
        Transformations.switchMap(getMyActivityDetailLiveData) {
            if (it == null) AbsentLiveData.create()
            else repository.getMyActivityDetail(it)
        }

    fun getMyActivityDetail(activityId: String) {
        getMyActivityDetailLiveData.value = activityId
    }

    fun refreshActivityDetails() {
        // Setting the same id again still dispatches, so switchMap requests the detail anew;
        // nothing happens if no id was set.
        getMyActivityDetailLiveData.value?.let {
            getMyActivityDetail(it)
        }
    }


    private val submitActivityLiveData: MutableLiveData<SubmitActivity> by lazy { MutableLiveData<SubmitActivity>() }
    val submitActivityResponse: LiveData<Resource<String>> by lazy {
        Transformations.switchMap(submitActivityLiveData) {
            if (it == null) AbsentLiveData.create()
            else repository.submitActivity(it)
        }
    }

    fun submitActivity(submitActivity: SubmitActivity) {
        // Each call starts a new submission, even with the same object.
        submitActivityLiveData.value = submitActivity
    }
}
