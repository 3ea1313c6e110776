/*
 * Turns each login request into a repository call. setLogin puts a UserLogin into
 * userLoginLiveData. switchMap then points userLoginResponse at the LiveData that
 * userRepository.userLogin returns for that request, or at AbsentLiveData for null.
 */
package com.renvefen.montana.parentconnect.fragments.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.request.UserLogin
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.LoginUser
import com.renvefen.montana.parentconnect.repositories.UserRepository

class LoginFragmentViewModel
constructor(
    userRepository: UserRepository
) : ViewModel() {
    val userLoginLiveData = MutableLiveData<UserLogin>()
    val userLoginResponse: LiveData<Resource<LoginUser>> =
        Transformations.switchMap(userLoginLiveData) { request ->
            if (null == request) {
                AbsentLiveData.create()
            } else {
                userRepository.userLogin(request)
            }
        }

    // setValue must run on the main thread. Each call replaces the previous source, so only the
    // latest request's results reach observers.
    fun setLogin(userLogin: UserLogin) = userLoginLiveData.setValue(userLogin)
}
