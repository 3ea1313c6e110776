/*
 * Holds the selected timetable ID and turns each value set on it into a repository call whose
 * result is exposed as LiveData. fetchTimetableID stores the ID, and refreshTimetable stores the
 * same ID again to repeat the call.
 */
package com.renvefen.montana.parentconnect.fragments.timetable.timetabledetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.TimeTableDetail
import com.renvefen.montana.parentconnect.repositories.DataRepository

class TimeTableDetailFragmentViewModel(repository: DataRepository): ViewModel() {
    private val viewTimetableDetailsDocumentLiveData = MutableLiveData<String>()
    /**
     * switchMap drops the previous call's LiveData whenever a new value arrives; a null ID maps to
     * AbsentLiveData.create() instead of a repository call.
     */
    val getviewTimetableDetailsDocumentResponse: LiveData<Resource<TimeTableDetail>> = Transformations
        .switchMap(viewTimetableDetailsDocumentLiveData) {
            when (it) {
                null -> {
                    AbsentLiveData.create()
                }
                else -> {
                    repository.postViewTimetableDetails(it)
                }
            }
        }

    fun fetchTimetableID(albumId: String) {
        viewTimetableDetailsDocumentLiveData.value = albumId
    }

    fun refreshTimetable() {
        // Does nothing until fetchTimetableID has stored an ID; setting "7" again still runs the
        // switchMap function, calling postViewTimetableDetails("7") once more.
        viewTimetableDetailsDocumentLiveData.value?.let {
            fetchTimetableID(it)
        }
    }
}
