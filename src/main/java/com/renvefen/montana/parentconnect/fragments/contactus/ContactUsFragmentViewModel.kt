/*
 * Turns fetch requests into repository data. Each call to fetchContactUs sets a trigger LiveData,
 * and switchMap reacts by pointing contactUsResponse at a new repository.contactUs() source.
 */
package com.renvefen.montana.parentconnect.fragments.contactus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.CenterInfo
import com.renvefen.montana.parentconnect.repositories.DataRepository

class ContactUsFragmentViewModel(repository: DataRepository) : ViewModel() {

    /**
     * Serves only as a trigger; its content matters only for the null check in switchMap.
     */
    private val contactUsLiveData = MutableLiveData<String>()

    fun fetchContactUs() {
        contactUsLiveData.value = ""
    }

    /**
     * A null trigger maps to AbsentLiveData instead of a repository call. switchMap drops the
     * previous source when it gets a new one, so repeated fetches replace each other rather than
     * stack.
     */
    val contactUsResponse: LiveData<Resource<List<CenterInfo>>> =
            Transformations.switchMap(contactUsLiveData) { if (it == null) AbsentLiveData.create() else repository.contactUs() }
}
