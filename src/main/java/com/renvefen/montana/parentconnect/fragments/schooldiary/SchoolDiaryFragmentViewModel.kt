/*
 * Loads student routines for a date string. Each new date set on the trigger makes switchMap
 * observe a fresh repository result and drop the previous one.
 */
package com.renvefen.montana.parentconnect.fragments.schooldiary

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.StudentMood
import com.renvefen.montana.parentconnect.repositories.DataRepository

class SchoolDiaryFragmentViewModel(repository: DataRepository) : ViewModel() {

    private val getStudentRoutineLiveData = MutableLiveData<String>()

    /**
     * Emits nothing until getStudentRoutine has been called at least once.
     */
    val getStudentRoutineResponse: LiveData<Resource<List<StudentMood>>> =
        Transformations.switchMap(getStudentRoutineLiveData) { input ->
            if (input == null) {
                // A null date gives an empty placeholder rather than calling the repository.
                AbsentLiveData.create()
            } else {
                repository.getStudentRoutine(input)
            }
        }

    fun getStudentRoutine(date: String) {
        // Uses setValue, so this has to be called on the main thread.
        getStudentRoutineLiveData.value = date
    }
}
