/*
 * Holds the profile screen's requests as LiveData triggers that switchMap turns into repository
 * calls. It inherits the category, course and batch requests from SpinnerItemsViewModel. refresh
 * fires all four requests at once, and profilePicUpload starts an upload whose response the
 * fragment observes.
 */
package com.renvefen.montana.parentconnect.fragments.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.request.ProfilePicUpload
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.UserProfile
import com.renvefen.montana.parentconnect.repositories.SpinnerRepository
import com.renvefen.montana.parentconnect.repositories.UserRepository
import com.renvefen.montana.parentconnect.viewmodels.SpinnerItemsViewModel

class ProfileFragmentViewModel(userRepository: UserRepository, spinnerRepository: SpinnerRepository) :
    SpinnerItemsViewModel(spinnerRepository){

    // region Student Profile

    private val getStudentProfileLiveData = MutableLiveData<String>()
    /**
     * Each value set on the trigger starts a new repository call, and only the newest call's
     * results reach observers. The value itself is not passed to the repository; only null
     * switches to an absent source.
     */
    val getStudentProfileResponse: LiveData<Resource<List<UserProfile>>> = Transformations.switchMap(getStudentProfileLiveData) { emailId ->
        when (emailId == null) {
            true -> AbsentLiveData.create()
            false -> userRepository.getStudentProfile()
        }
    }

    fun getStudentProfile() {
        // The posted value is only a non-null trigger, so setting it again re-runs the request
        // even though the value is the same.
        getStudentProfileLiveData.value = ""
    }

    // endregion

    fun refresh() {
        // The other three requests are inherited from SpinnerItemsViewModel.
        getStudentProfile()
        getUserCategories()
        getUserCourses()
        getUserBatches()
    }

    // region Profile picture

    private val profilePicUploadLiveData = MutableLiveData<ProfilePicUpload>()
    val profilePicUploadResponse: LiveData<Resource<String>> = Transformations.switchMap(profilePicUploadLiveData) { profilePicUnit ->
        when (profilePicUnit == null) {
            true -> AbsentLiveData.create()
            // The upload's file map is built from the ProfilePicUpload value when the switch
            // happens; a newer upload replaces the observed source.
            false -> userRepository.profilePicUpload(profilePicUnit.getUploadFileMap())
        }
    }

    fun profilePicUpload(profilePicUpload: ProfilePicUpload) {
        profilePicUploadLiveData.value = profilePicUpload
    }

    // endregion
}
