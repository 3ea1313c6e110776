/*
 * Wraps the fee-payment and lead-submission endpoints of APIService. Each method builds an
 * anonymous NetworkBoundResource whose createCall forwards to one APIService call, and returns
 * that resource's asLiveData to the caller. Request objects are first turned into body maps or
 * headers. The document upload also builds multipart parts from a file map. The repository keeps
 * no state apart from the shared AppExecutors and APIService that every resource uses.
 */
package com.renvefen.montana.parentconnect.repositories

import androidx.lifecycle.LiveData
import com.renvefen.montana.parentconnect.api.APIService
import com.renvefen.montana.parentconnect.api.ApiResponse
import com.renvefen.montana.parentconnect.api.NetworkBoundResource
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.request.InitiateTransaction
import com.renvefen.montana.parentconnect.api.request.PayTMPayRequest
import com.renvefen.montana.parentconnect.api.request.PushLeadData
import com.renvefen.montana.parentconnect.api.request.PushLeadDocuments
import com.renvefen.montana.parentconnect.base.AppExecutors
import com.renvefen.montana.parentconnect.di.util.MultipartFileHelper
import com.renvefen.montana.parentconnect.models.FeePaymentInfo
import okhttp3.MultipartBody

class PaymentRepository(
    val appExecutors: AppExecutors,
    private val apiService: APIService
) {
    /**
     * Both type arguments are the same list type, so the network reply is used as the result
     * without a separate mapping type.
     */
    fun getInstallmentDetails(): LiveData<Resource<List<FeePaymentInfo>>> {
        return object :
            NetworkBoundResource<List<FeePaymentInfo>, List<FeePaymentInfo>>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<List<FeePaymentInfo>>> {
                return apiService.getInstallmentDetails()
            }
        }.asLiveData()
    }

    /**
     * The request is flattened by getBodyMap when createCall runs, and the reply is the
     * PayTMPayRequest the caller receives.
     */
    fun postInitiateTransaction(it: InitiateTransaction): LiveData<Resource<PayTMPayRequest>> {
        return object : NetworkBoundResource<PayTMPayRequest, PayTMPayRequest>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<PayTMPayRequest>> {
                return apiService.postInitiateTransaction(it.getBodyMap())
            }
        }.asLiveData()
    }

    /**
     * The map is forwarded unchanged, and the result is untyped Any.
     */
    fun postProcessPaytmTransaction(map: HashMap<String, String>): LiveData<Resource<Any>> {
        return object : NetworkBoundResource<Any, Any>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<Any>> {
                return apiService.postProcessPaytmTransaction(map)
            }
        }.asLiveData()
    }

    /**
     * Headers and body both come from the same PushLeadData. The reply type is PushLeadDocuments,
     * which is the input that postPushLeadDocuments takes.
     */
    fun postPushLeadData(data: PushLeadData): LiveData<Resource<PushLeadDocuments>> {
        return object : NetworkBoundResource<PushLeadDocuments, PushLeadDocuments>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<PushLeadDocuments>> {
                return apiService.postPushLeadData(data.getHeaders(), data.getBodyMap())
            }
        }.asLiveData()
    }

    fun postPushLeadDocuments(data: PushLeadDocuments): LiveData<Resource<Any>> {
        // Each key becomes a part name and each file's absolute path gives its content. An empty
        // map leaves the list empty, so only the body map is sent.
        val fileMap = data.getUploadFileMap()
        val list: ArrayList<MultipartBody.Part> = ArrayList()
        // The resource is created before the parts because createMultipartBody is handed the
        // resource itself.
        val networkBoundResource = object : NetworkBoundResource<Any, Any>(appExecutors) {
            override fun createCall(): LiveData<ApiResponse<Any>> {
                // The list is captured by reference, so parts added after this object is created
                // are still the ones sent.
                return apiService.postPushLeadDocuments(data.getBodyMap(), list)
            }
        }

        // The parts are filled in before the resource issues its call
        for (entry in fileMap) {
            list.add(
                MultipartFileHelper.createMultipartBody(
                    entry.key,
                    entry.value.absolutePath,
                    networkBoundResource
                )
            )
        }
        return networkBoundResource.asLiveData()
    }
}
