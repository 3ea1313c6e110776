/*
 * Sends parent feedback: parentFeedback stores the message, and switchMap turns each new message
 * into the repository's LiveData, so parentFeedbackResponse follows only the latest submission.
 */
package com.renvefen.montana.parentconnect.fragments.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.repositories.UserRepository

class FeedbackFragmentViewModel(
    userRepository: UserRepository
) : ViewModel() {


    private val parentFeedbackLiveData = MutableLiveData<String>()
    val parentFeedbackResponse: LiveData<Resource<String>> = Transformations
        .switchMap(parentFeedbackLiveData) {
            // A null message maps to AbsentLiveData, so the repository is not called.
            if (it == null) AbsentLiveData.create()
            else userRepository.parentFeedback(it)
        }

    fun parentFeedback(
        feedbackMsg : String
    ){
        // Setting value requires the main thread, which is where the submit click handler calls it
        // from.
        parentFeedbackLiveData.value = feedbackMsg
    }


}
