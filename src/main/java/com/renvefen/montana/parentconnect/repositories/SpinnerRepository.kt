/*
 * Fetches the lists of courses, categories, batches and groups for the current user. Each method
 * wraps one parameterless APIService post call in a NetworkBoundResource, using the same type for
 * the response and the result. Every invocation creates a new resource and LiveData. Nothing is
 * cached in this repository, so each caller observes its own instance.
 */
package com.renvefen.montana.parentconnect.repositories

import androidx.lifecycle.LiveData
import com.renvefen.montana.parentconnect.api.APIService
import com.renvefen.montana.parentconnect.api.ApiResponse
import com.renvefen.montana.parentconnect.api.NetworkBoundResource
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.base.AppExecutors
import com.renvefen.montana.parentconnect.models.Batch
import com.renvefen.montana.parentconnect.models.Category
import com.renvefen.montana.parentconnect.models.Course
import com.renvefen.montana.parentconnect.models.Group

class SpinnerRepository(private val appExecutors: AppExecutors, private val apiService: APIService) {

  /**
   * Only createCall is overridden, so loading and state handling are left entirely to
   * NetworkBoundResource.
   */
  fun getUserCourses(): LiveData<Resource<List<Course>>> {
    return object :
      NetworkBoundResource<List<Course>, List<Course>>(appExecutors) {
      override fun createCall(): LiveData<ApiResponse<List<Course>>> {
        return apiService.postGetUserCourses()
      }
    }.asLiveData()
  }

  fun getUserCategories(): LiveData<Resource<List<Category>>> {
    return object : NetworkBoundResource<List<Category>, List<Category>>(appExecutors) {
      override fun createCall(): LiveData<ApiResponse<List<Category>>> {
        return apiService.postGetUserCategories()
      }
    }.asLiveData()
  }

  /**
   * This follows the same pattern as the other getters; only the endpoint and the element type
   * change.
   */
  fun getUserBatches(): LiveData<Resource<List<Batch>>> {
    return object : NetworkBoundResource<List<Batch>, List<Batch>>(appExecutors) {
      override fun createCall(): LiveData<ApiResponse<List<Batch>>> {
        return apiService.postGetUserBatches()
      }
    }.asLiveData()
  }

  fun getUserGroups(): LiveData<Resource<List<Group>>> {
    return object : NetworkBoundResource<List<Group>, List<Group>>(appExecutors) {
      override fun createCall(): LiveData<ApiResponse<List<Group>>> {
        return apiService.postGetUserGroups()
      }
    }.asLiveData()
  }

}
