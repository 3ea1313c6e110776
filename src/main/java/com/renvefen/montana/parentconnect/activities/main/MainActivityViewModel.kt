/*
 * Exposes log-out and academic-year switching to the main screen as trigger-driven LiveData
 * streams. Each public method writes into a private MutableLiveData, and switchMap reacts by
 * calling the matching UserRepository method and forwarding its Resource results to whoever
 * observes the response.
 */
package com.renvefen.montana.parentconnect.activities.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.AcademicYear
import com.renvefen.montana.parentconnect.repositories.UserRepository

class MainActivityViewModel(userRepository: UserRepository) : ViewModel() {

    private val userLogOutLiveData: MutableLiveData<String> = MutableLiveData()
    val userLogOutResponse: LiveData<Resource<String>> = Transformations.switchMap(userLogOutLiveData) {
        when (it) {
            null -> AbsentLiveData.create()
            else -> userRepository.userLogOut()
        }
    }

    fun userLogOut() {
        // Only non-nullness matters here: each set emits, so switchMap runs again and calls the
        // repository for a fresh log-out request.
        userLogOutLiveData.value = ""
    }

    private val switchAcademicYearLiveData: MutableLiveData<String> = MutableLiveData()
    val switchAcademicYearResponse: LiveData<Resource<List<AcademicYear>>> = Transformations.switchMap(switchAcademicYearLiveData) {
        when (it) {
            null -> AbsentLiveData.create()
            else -> userRepository.switchAcademicYear()
        }
    }

    fun switchAcademicYear() {
        // Same trigger pattern as userLogOut; a null trigger would map to AbsentLiveData instead
        // of a repository call.
        switchAcademicYearLiveData.value = ""
    }

}
