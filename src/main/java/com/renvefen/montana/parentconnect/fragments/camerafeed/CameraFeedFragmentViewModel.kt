/*
 * Holds five separate request triggers for the camera feed screen. Each trigger is a
 * MutableLiveData that a public method sets, and a switchMap turns it into the matching
 * DataRepository LiveData of a Resource. Because switchMap drops the previous repository source
 * when a new value arrives, each response field reflects only the latest trigger. Parameterless
 * requests use an empty string as the trigger, and the others pass an id straight through to the
 * repository. The switchMap bodies run only while their response field has an active observer.
 */
package com.renvefen.montana.parentconnect.fragments.camerafeed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.Camera
import com.renvefen.montana.parentconnect.models.CameraConnection
import com.renvefen.montana.parentconnect.models.CenterCameraSetting
import com.renvefen.montana.parentconnect.models.UserCameraPref
import com.renvefen.montana.parentconnect.repositories.DataRepository

class CameraFeedFragmentViewModel( dataRepository: DataRepository) : ViewModel() {
    private val checkAttendanceLiveData = MutableLiveData<String>()
    /**
     * A null trigger maps to AbsentLiveData. Any non-null value, even the empty string, starts a
     * fresh checkAttendance call.
     */
    val checkAttendanceResponse: LiveData<Resource<String>> = Transformations
        .switchMap(checkAttendanceLiveData) { data ->
            if (data == null) {
                AbsentLiveData.create()
            } else {
                dataRepository.checkAttendance()
            }
        }

    private val centerCameraSettingsLiveData = MutableLiveData<String>()
    val centerCameraSettingsResponse: LiveData<Resource<List<CenterCameraSetting>>> = Transformations
        .switchMap(centerCameraSettingsLiveData) { data ->
            if (data == null) {
                AbsentLiveData.create()
            } else {
                dataRepository.centerCameraSettings()
            }
        }

    private val getCamaraListLiveData = MutableLiveData<String>()
    val getCamaraListResponse: LiveData<Resource<List<Camera>>> = Transformations
        .switchMap(getCamaraListLiveData) { data ->
            if (data == null) {
                AbsentLiveData.create()
            } else {
                dataRepository.getCamaraList()
            }
        }

    private val cumulativeSettingsLiveData = MutableLiveData<String>()
    /**
     * The trigger value is the device id itself, forwarded to cumulativeSettings. Setting the same
     * id again reruns the switchMap and calls the repository again, since nothing filters repeated
     * values.
     */
    val cumulativeSettingsResponse: LiveData<Resource<UserCameraPref>> = Transformations
        .switchMap(cumulativeSettingsLiveData) { data ->
            if (data == null) {
                AbsentLiveData.create()
            } else {
                dataRepository.cumulativeSettings(data)
            }
        }

    private val getCameraConnectionLiveData = MutableLiveData<String>()
    val getCameraConnectionResponse: LiveData<Resource<CameraConnection>> = Transformations
        .switchMap(getCameraConnectionLiveData) { data ->
            if (data == null) {
                AbsentLiveData.create()
            } else {
                dataRepository.getCameraConnection(data)

            }
        }

    fun checkAttendance() {
        // The empty string is only a non-null signal. It is assigned through setValue, so this
        // must be called on the main thread.
        checkAttendanceLiveData.value = ""
    }

    fun centerCameraSettings() {
        centerCameraSettingsLiveData.value = ""
    }

    fun getCamaraList() {
        getCamaraListLiveData.value = ""
    }

    fun cumulativeSettings(deviceID:String) {
        cumulativeSettingsLiveData.value = deviceID
    }

    fun getCameraConnection(cameraId:String) {
        getCameraConnectionLiveData.value = cameraId
    }
}
