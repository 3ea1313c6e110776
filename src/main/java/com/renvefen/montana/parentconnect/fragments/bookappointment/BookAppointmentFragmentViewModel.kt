/*
 * Keeps the latest appointment request in a MutableLiveData. switchMap maps each new value to the
 * repository's response LiveData, so setting a request starts the call and observers receive its
 * result.
 */
package com.renvefen.montana.parentconnect.fragments.bookappointment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.request.RequestAppointment
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.repositories.UserRepository

class BookAppointmentFragmentViewModel(userRepository: UserRepository) : ViewModel() {

    private val requestAppointmentLiveData = MutableLiveData<RequestAppointment>()
    val requestAppointmentResponse: LiveData<Resource<String>> =
        Transformations.switchMap(requestAppointmentLiveData) {
            // A null request maps to AbsentLiveData, so no repository call is made.
            return@switchMap if (it == null) {
                AbsentLiveData.create()
            } else {
                userRepository.requestAppointment(it)
            }
        }

    fun requestAppointment(requestAppointment: RequestAppointment) {
        // Each assignment re-runs the switchMap. setValue must be called on the main thread.
        requestAppointmentLiveData.value = requestAppointment
    }

}
