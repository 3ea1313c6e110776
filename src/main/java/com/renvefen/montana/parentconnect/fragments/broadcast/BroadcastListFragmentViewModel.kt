/*
 * Turns a request trigger into category data. fetchCommunicationTypes sets the trigger, and
 * switchMap swaps in the repository's getCommunicationTypes result, which observers of
 * getCommunicationTypesResponse receive.
 */
package com.renvefen.montana.parentconnect.fragments.broadcast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.Communication
import com.renvefen.montana.parentconnect.repositories.DataRepository

class BroadcastListFragmentViewModel(
    repository: DataRepository
) : ViewModel() {
    private val getCommunicationTypesLiveData = MutableLiveData<String>()
    val getCommunicationTypesResponse: LiveData<Resource<List<Communication>>> = Transformations.switchMap(getCommunicationTypesLiveData) { request ->
        when (request) {
            // A null request gives AbsentLiveData instead of a repository call.
            null -> AbsentLiveData.create()
            else -> repository.getCommunicationTypes()
        }
    }

    fun fetchCommunicationTypes() {
        // Every call sets a value, even the same "", so switchMap runs again and asks the
        // repository afresh; setting .value must happen on the main thread.
        getCommunicationTypesLiveData.value = ""
    }
}
