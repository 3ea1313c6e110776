/*
 * Fetches app version records for the splash screen on demand: getAppVersions sets a private
 * trigger, and switchMap points getAppVersionsResponse at the LiveData returned by
 * UserRepository.getAppVersions.
 */
package com.renvefen.montana.parentconnect.activities.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.AppVersion
import com.renvefen.montana.parentconnect.repositories.UserRepository

class SplashActivityViewModel(userRepository: UserRepository) : ViewModel() {

    private val getAppVersionsLiveData: MutableLiveData<String> = MutableLiveData()
    val getAppVersionsResponse: LiveData<Resource<List<AppVersion>>> = Transformations.switchMap(getAppVersionsLiveData) {
        when (it) {
            // A null trigger maps to AbsentLiveData, so only a non-null value starts a repository
            // request.
            null -> AbsentLiveData.create()
            else -> userRepository.getAppVersions()
        }
    }

    fun getAppVersions() {
        // Every call re-emits, which is how the splash retry button repeats the request.
        getAppVersionsLiveData.value = ""
    }

}
