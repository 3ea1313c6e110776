/*
 * Keeps the latest attendance request in LiveData and maps it through switchMap to the
 * repository's attendance answer; refresh reloads the spinner lists from SpinnerItemsViewModel and
 * then repeats the last request.
 */
package com.renvefen.montana.parentconnect.fragments.viewattendance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.request.ViewAttendance
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.Presence
import com.renvefen.montana.parentconnect.repositories.SpinnerRepository
import com.renvefen.montana.parentconnect.repositories.UserRepository
import com.renvefen.montana.parentconnect.viewmodels.SpinnerItemsViewModel

class ViewAttendanceFragmentViewModel(userRepository: UserRepository, spinnerRepository: SpinnerRepository) :
    SpinnerItemsViewModel(spinnerRepository) {

    private val viewAttendanceLiveData = MutableLiveData<ViewAttendance>()
    /**
     * The request headers are taken from the ViewAttendance when it is set, so later changes to
     * that object go out only with the next call.
     */
    val viewAttendanceResponse: LiveData<Resource<List<Presence>>> = Transformations.switchMap(viewAttendanceLiveData) {
        // A null request gives AbsentLiveData and makes no call; switchMap drops the previous
        // source, so observers only see the newest request's result.
        if (it == null) AbsentLiveData.create() else userRepository.viewAttendance(it)
    }

    fun viewAttendance(viewAttendance: ViewAttendance) {
        viewAttendanceLiveData.value = viewAttendance
    }

    fun refresh() {
        getUserCategories()
        getUserCourses()
        getUserBatches()
        getUserGroups()
        // Posting the same request again makes switchMap ask the repository once more; before the
        // first request there is nothing to repeat.
        viewAttendanceLiveData.value?.let { viewAttendance(it) }
    }
}
