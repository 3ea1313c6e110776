/*
 * Wraps one server call in a LiveData of Resource states that observers get from asLiveData. While
 * the call runs, a progress value of 0.0 shows as loading and any other value as progress. When
 * the response arrives, both sources are dropped and the result becomes success, empty success or
 * error. Success data goes through processResponse and the dbSource holder before it reaches
 * observers.
 */
package com.renvefen.montana.parentconnect.api

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.renvefen.montana.parentconnect.base.AppExecutors

/**
 * A generic class that can provide a resource backed by the server.
 */
abstract class NetworkBoundResource<ResultType, RequestType> @MainThread
internal constructor(private val appExecutors: AppExecutors) {

    // Merges the progress source and the response source into one stream of states.
    private val result = MediatorLiveData<Resource<ResultType>>()
    private val progressLiveData = MutableLiveData<Double>()

    init {
        val dbSource = MutableLiveData<ResultType>()
        progressLiveData.postValue(0.0)
        // Example: uploadProgress(0.5) emits Resource.progress(0.5), while the initial 0.0 emits
        // Resource.loading(null).
        result.addSource(progressLiveData) {
            if (it == 0.0) {
                setValue(Resource.loading(null))
            } else {
                setValue(Resource.progress(it))
            }
        }
        fetchFromNetwork(dbSource)
    }

    @MainThread
    internal fun setValue(newValue: Resource<ResultType>) {
        // Resource is a data class, so equality is by value and repeated identical states don't
        // notify observers again.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    private fun fetchFromNetwork(dbSource: MutableLiveData<ResultType>) {
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            // From here on, uploadProgress calls no longer change result.
            result.removeSource(progressLiveData)
            if (response is ApiSuccessResponse) {
                appExecutors.diskIO().execute {

                    appExecutors.mainThread().execute {
                        // Setting the holder and then adding it as a source emits success with the
                        // response's message and count.
                        dbSource.value = processResponse(response) as ResultType
                        result.addSource(dbSource) { newData ->
                            setValue(
                                Resource.success(
                                    newData,
                                    response.message,
                                    response.count
                                )
                            )
                        }
                    }
                }

            } else if (response is ApiEmptyResponse) {
                appExecutors.mainThread().execute {

                    // An empty response counts as success with null data, a blank message and
                    // count 0.
                    setValue(Resource.success(null, "", 0))
                }
            } else if (response is ApiErrorResponse) {

                appExecutors.mainThread().execute {
                    // Resource.error maps status 402 to SESSION_TIMEOUT.
                    setValue(Resource.error(response.statusCode, response.errorMessage, null))
                }
            }
        }
    }

    protected open fun processResponse(response: ApiSuccessResponse<RequestType>): RequestType? =
        response.body

    protected open fun onFetchFailed() {}

    fun asLiveData(): LiveData<Resource<ResultType>> = result

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    open fun uploadProgress(progress: Double) {
        // Uses setValue, so it must be called on the main thread.
        progressLiveData.value = progress
    }
}
