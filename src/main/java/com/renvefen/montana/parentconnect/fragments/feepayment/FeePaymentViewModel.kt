/*
 * Exposes the fee payment network calls to the UI as LiveData in five independent pairs. In each
 * pair a public method sets a private trigger, and a switchMap turns each new trigger value into
 * the matching PaymentRepository call, whose LiveData the public response field then mirrors.
 * Results flow only while a response field is observed. Triggers are set with setValue, so the
 * methods must be called on the main thread.
 */
package com.renvefen.montana.parentconnect.fragments.feepayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.request.InitiateTransaction
import com.renvefen.montana.parentconnect.api.request.PayTMPayRequest
import com.renvefen.montana.parentconnect.api.request.PushLeadData
import com.renvefen.montana.parentconnect.api.request.PushLeadDocuments
import com.renvefen.montana.parentconnect.di.util.AbsentLiveData
import com.renvefen.montana.parentconnect.models.FeePaymentInfo
import com.renvefen.montana.parentconnect.repositories.PaymentRepository

class FeePaymentViewModel(paymentRepository: PaymentRepository) : ViewModel() {

    private val getInstallmentDetailsLiveData = MutableLiveData<String>()
    /**
     * Each new trigger value swaps in a fresh repository LiveData, so emissions from an earlier
     * request stop reaching this response once a newer request starts.
     */
    val getInstallmentDetailsResponse: LiveData<Resource<List<FeePaymentInfo>>> = Transformations.switchMap(getInstallmentDetailsLiveData) {
        if (it == null) {
            // A null trigger yields AbsentLiveData.create() instead of a repository call; the same
            // guard recurs in every pair below.
            AbsentLiveData.create()
        } else {
            // The trigger's value is never passed on, and only its change matters, so any non-null
            // value starts this fetch.
            paymentRepository.getInstallmentDetails()
        }
    }

    private val postInitiateTransactionLiveData: MutableLiveData<InitiateTransaction> =
        MutableLiveData()
    val postInitiateTransactionResponse: LiveData<Resource<PayTMPayRequest>> =
        Transformations.switchMap(postInitiateTransactionLiveData) {
            if (it == null) {
                AbsentLiveData.create()
            } else {
                // The InitiateTransaction just set is handed to the repository, and the response
                // carries a PayTMPayRequest.
                paymentRepository.postInitiateTransaction(it)
            }
        }

    private val postProcessPaytmTransactionLiveData =
        MutableLiveData<HashMap<String, String>>()
    /**
     * With Resource<Any>, observers get no typed payload from this call; the same holds for
     * postPushLeadDocumentsResponse.
     */
    val postProcessPaytmTransactionResponse: LiveData<Resource<Any>> =
        Transformations.switchMap(postProcessPaytmTransactionLiveData) {
            if (it == null) {
                AbsentLiveData.create()
            } else {
                paymentRepository.postProcessPaytmTransaction(it)
            }
        }


    private val postPushLeadDataLiveData = MutableLiveData<PushLeadData>()
    /**
     * Its result type matches the input of postPushLeadDocuments below and of the checkout action
     * to the document submission screen.
     */
    val postPushLeadDataResponse: LiveData<Resource<PushLeadDocuments>> =
        Transformations.switchMap(postPushLeadDataLiveData) {
            if (it == null) {
                AbsentLiveData.create()
            } else {
                paymentRepository.postPushLeadData(it)
            }
        }

    private val postPushLeadDocumentsLiveData = MutableLiveData<PushLeadDocuments>()
    val postPushLeadDocumentsResponse: LiveData<Resource<Any>> =
        Transformations.switchMap(postPushLeadDocumentsLiveData) {
            if (it == null) {
                AbsentLiveData.create()
            } else {
                paymentRepository.postPushLeadDocuments(it)
            }
        }

    /**
     * setValue notifies observers even when the value is unchanged, so switchMap runs the
     * repository call again on every call here.
     */
    fun getInstallmentDetails() {
        getInstallmentDetailsLiveData.value = ""
    }

    fun postInitiateTransaction(initiateTransaction: InitiateTransaction) {
        postInitiateTransactionLiveData.value = initiateTransaction
    }

    fun postProcessPaytmTransaction(map: HashMap<String, String>) {
        postProcessPaytmTransactionLiveData.value = map
    }

    fun postPushLeadData(pushLeadData: PushLeadData) {
        postPushLeadDataLiveData.value = pushLeadData
    }

    fun postPushLeadDocuments(pushLeadDocuments: PushLeadDocuments) {
        postPushLeadDocumentsLiveData.value = pushLeadDocuments
    }

}
