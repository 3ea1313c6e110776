/*
 * Runs three repository requests for the video player screen. Each public method writes a value
 * into its own private MutableLiveData trigger, and switchMap turns each new trigger value into a
 * repository call. The result of that call becomes the source of the matching response LiveData.
 * Because switchMap is backed by a mediator, the call only runs while the response has an active
 * observer, and a newer trigger replaces the previous source.
 */
package com.renvefen.montana.parentconnect.activities.videoplayer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.repositories.DataRepository

class VideoPlayerActivityViewModel(dataRepository: DataRepository) : ViewModel() {

    private val deleteCameraRequestLiveData = MutableLiveData<String>()
    val deleteCameraRequestResponse: LiveData<Resource<String>> =
        Transformations.switchMap(deleteCameraRequestLiveData) { data ->
            if (data == null) AbsentLiveData.create() else dataRepository.deleteCameraRequest(data)
        }
    /**
     * The remainingtime argument becomes the payload for deleteCameraRequest, not for
     * insertRemainingTime. Setting value requires the main thread.
     */
    fun deleteCameraRequest(remainingtime: String) {
        deleteCameraRequestLiveData.value = remainingtime
    }

    private val insertRemainingTimeLiveData = MutableLiveData<String>()
    val insertRemainingTimeResponse: LiveData<Resource<String>> =
        Transformations.switchMap(insertRemainingTimeLiveData) { data ->
            if (data == null) AbsentLiveData.create() else dataRepository.insertRemainingTime(data)
        }
    fun insertRemainingTime(remainingtime: String) {
        insertRemainingTimeLiveData.value = remainingtime
    }

    private val insertCoolingPeriodLiveData = MutableLiveData<String>()
    val insertCoolingPeriodResponse: LiveData<Resource<String>> =
        Transformations.switchMap(insertCoolingPeriodLiveData) { data ->
            if (data == null) AbsentLiveData.create() else dataRepository.insertCoolingPeriod()
        }
    fun insertCoolingPeriod() {
        // setValue notifies observers even when the value equals the current one, so every call
        // starts a new request.
        insertCoolingPeriodLiveData.value = ""
    }

}
