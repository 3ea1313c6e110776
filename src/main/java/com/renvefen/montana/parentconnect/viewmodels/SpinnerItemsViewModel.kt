/*
 * ViewModel that gives spinners four lists (categories, courses, batches and groups), each loaded
 * from SpinnerRepository only when asked for. Each list has a private trigger LiveData and a
 * public response built with switchMap. Calling a get method sets the trigger, and switchMap then
 * observes the LiveData that the repository returns. The repository is not queried until a get
 * method has been called and the response has an active observer.
 */
package com.renvefen.montana.parentconnect.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.Batch
import com.renvefen.montana.parentconnect.models.Category
import com.renvefen.montana.parentconnect.models.Course
import com.renvefen.montana.parentconnect.models.Group
import com.renvefen.montana.parentconnect.repositories.SpinnerRepository

open class SpinnerItemsViewModel(spinnerRepository: SpinnerRepository): ViewModel() {
    private val getUserCategoriesLiveData = MutableLiveData<String>()
    /**
     * A null trigger maps to AbsentLiveData, so the repository is not called. The other three
     * responses follow the same pattern.
     */
    val getUserCategoriesResponse: LiveData<Resource<List<Category>>>  = Transformations.switchMap(getUserCategoriesLiveData) { getCategories->
        if (getCategories == null)
            AbsentLiveData.create()
        else
            spinnerRepository.getUserCategories()
    }

    private val getUserCoursesLiveData = MutableLiveData<String>()
    val getUserCoursesResponse: LiveData<Resource<List<Course>>>  = Transformations.switchMap(getUserCoursesLiveData) { getCourses->
        if (getCourses == null)
            AbsentLiveData.create()
        else
            spinnerRepository.getUserCourses()
    }

    private val getUserBatchesLiveData = MutableLiveData<String>()
    val getUserBatchesResponse: LiveData<Resource<List<Batch>>>  = Transformations.switchMap(getUserBatchesLiveData) { getBatches->
        if (getBatches == null)
            AbsentLiveData.create()
        else
            spinnerRepository.getUserBatches()
    }

    private val getUserGroupsLiveData = MutableLiveData<String>()
    val getUserGroupsResponse: LiveData<Resource<List<Group>>>  = Transformations.switchMap(getUserGroupsLiveData) { getGroups->
        if (getGroups == null)
            AbsentLiveData.create()
        else
            spinnerRepository.getUserGroups()
    }

    fun getUserCategories() {
        // Setting the trigger, even to the same empty string again, runs switchMap again and
        // replaces the old repository source with a fresh one. It must be called on the main
        // thread.
        getUserCategoriesLiveData.value = ""
    }

    fun getUserCourses() {
        getUserCoursesLiveData.value = ""
    }

    fun getUserBatches() {
        getUserBatchesLiveData.value = ""
    }

    fun getUserGroups() {
        getUserGroupsLiveData.value = ""
    }

}
