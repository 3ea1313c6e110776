/*
 * Turns a ChangePassword request into the repository's change-password LiveData. changePassword
 * sets the trigger, switchMap passes it to userRepository.changePassword, and
 * changePasswordResponse exposes the Resource<String> result. A newer request replaces the
 * previous source, and nothing runs until the response is observed.
 */
package com.renvefen.montana.parentconnect.fragments.changepassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.request.ChangePassword
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.repositories.UserRepository

class ChangePasswordFragmentViewModel( userRepository: UserRepository) : ViewModel() {
    private val changePasswordLiveData = MutableLiveData<ChangePassword>()
    val changePasswordResponse: LiveData<Resource<String>> = Transformations
        .switchMap(changePasswordLiveData) { data ->
            if (data == null) {
                AbsentLiveData.create()
            } else {
                userRepository.changePassword(data)
            }
        }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun changePassword(changePassword: ChangePassword){
        changePasswordLiveData.value = changePassword
    }
}
