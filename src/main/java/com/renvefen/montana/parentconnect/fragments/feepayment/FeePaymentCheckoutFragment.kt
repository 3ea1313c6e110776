/*
 * Shows a checkout screen for the selected fee installments and lets the user either pay them
 * online through the Paytm SDK or apply for a loan that covers them. The installment ids and the
 * payment type come from the navigation arguments. A button tap posts a request through the view
 * model, and observers of its responses drive the next step. A transaction-initiation reply starts
 * the Paytm flow, and the gateway's result is posted back to the server. A pushed loan lead opens
 * document submission, and installment details are fetched on init and refresh, then filtered to
 * the chosen ids.
 */
package com.renvefen.montana.parentconnect.fragments.feepayment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvefen.montana.attoutils.utils.getHashMap
import com.renvefen.montana.attoutils.utils.showHide
import com.renvefen.montana.attoutils.utils.toHashMap
import com.renvefen.montana.attoutils.utils.toJson
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.FeePaymentCheckoutInfoListAdapter
import com.renvefen.montana.parentconnect.api.request.InitiateTransaction
import com.renvefen.montana.parentconnect.api.request.PayTMPayRequest
import com.renvefen.montana.parentconnect.api.request.PushLeadData
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.FeePaymentInfo
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import kotlinx.android.synthetic.main.fragment_fee_payment_checkout.view.*
import kotlin.math.roundToInt

class FeePaymentCheckoutFragment : BaseFragment() {

    /**
     * The owner producer is the fragment itself, so the view model and its responses are scoped to
     * this screen rather than to the activity.
     */
    internal val viewModel by viewModels<FeePaymentViewModel>(ownerProducer = { this }, factoryProducer = { viewModelFactory })

    /**
     * Compared against payOnline and applyLoan in populateData to decide which action controls are
     * visible.
     */
    private val paymentType by lazy { FeePaymentCheckoutFragmentArgs.fromBundle(requireArguments()).paymentType }
    /**
     * A mutable copy of the argument ids, used to filter fetched installments and sent in both the
     * transaction and the loan-lead requests.
     */
    internal val installmentIds by lazy { FeePaymentCheckoutFragmentArgs.fromBundle(requireArguments()).installmentIds.toMutableList() }

    companion object {
        /**
         * Values that paymentType is matched against; any other value hides both action buttons.
         */
        const val payOnline = 1
        const val applyLoan = 2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_fee_payment_checkout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        requireView().listRV.layoutManager = LinearLayoutManager(context)
        requireView().listRV.adapter = FeePaymentCheckoutInfoListAdapter()
        // Sends the selected ids to the server; the Paytm flow starts only when
        // postInitiateTransactionResponse delivers non-null data.
        requireView().payViaPayTMBTN.setOnClickListener { viewModel.postInitiateTransaction(InitiateTransaction(installmentIds)) }
        requireView().applyForLoanBTN.setOnClickListener {
            // A tenure must be chosen first; with neither radio button checked, the click only
            // shows a message and nothing is posted.
            if (!requireView().sixMonthRB.isChecked && !requireView().twelveMonthRB.isChecked) {
                showMessage("Please select loan tenure")
                return@setOnClickListener
            }
            // Tenure in months, sent as text: "6" when the six-month option is checked, otherwise
            // "12".
            val type = if (requireView().sixMonthRB.isChecked) 6 else 12
            viewModel.postPushLeadData(PushLeadData(type.toString(), installmentIds))
        }
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        viewModel.apply {
            // Installment details are passed on even when their data is null, so the list empties,
            // while the other responses act only on non-null data.
            getInstallmentDetailsResponse.observe(this@FeePaymentCheckoutFragment, Observer { populateData(it.data) })
            postInitiateTransactionResponse.observe(this@FeePaymentCheckoutFragment, Observer { it.data?.let { request -> makePayTMTransaction(request) } })
            // After the server processes a payment, the installment details are reloaded so the
            // screen shows the new remaining amounts. A loan lead goes on to its documents.
            postProcessPaytmTransactionResponse.observe(this@FeePaymentCheckoutFragment, Observer { it.data?.let { refreshData() } })
            // The lead returned by the server is passed as the navigation argument to the loan
            // document screen.
            postPushLeadDataResponse.observe(this@FeePaymentCheckoutFragment, Observer {
                it.data?.let { lead ->
                    navigateToFragment(FeePaymentCheckoutFragmentDirections.actionFeePaymentCheckoutFragmentToLoanDocumentSubmissionFragment(lead))
                }
            })
        }
    }

    override fun initData() {
        super.initData()
        // The first load goes through refreshData, so the initial display and the reload after a
        // payment use the same request.
        refreshData()
    }

    override fun refreshData() {
        super.refreshData()
        viewModel.getInstallmentDetails()
    }

    internal fun populateData(data: List<FeePaymentInfo>?) {
        // Only installments whose id is among the selected ids are kept; a null response becomes
        // an empty list, which hides every action control below.
        val list = data?.filter { installmentIds.contains(it.admissionFeesInstalmentId) } ?: listOf()
        (requireView().listRV.adapter as FeePaymentCheckoutInfoListAdapter).setList(list)
        // Remaining amounts are parsed from text, and null or unparseable values count as zero.
        // For example, "1500.40" and "999.70" sum to 2500.10 and are shown as Rs.2500.
        val amount = list.sumByDouble { (it.instalmentRemainingAmount?.toDoubleOrNull() ?: 0.0) }.roundToInt()
        requireView().payableAmountTV.text = "Amount Payable Rs.$amount"

        // The pay button needs online mode and at least one matching installment; the loan button
        // and tenure group share the loan-mode condition.
        requireView().payViaPayTMBTN.showHide(list.isNotEmpty() && paymentType == payOnline)
        val isApplyLoan = list.isNotEmpty() && paymentType == applyLoan
        requireView().applyForLoanBTN.showHide(isApplyLoan)
        requireView().installmentDurationRG.showHide(isApplyLoan)
    }

    internal fun makePayTMTransaction(payTMPayRequest: PayTMPayRequest) {
        try {
            // The server's payment request is turned into a map to build the order; any exception
            // during setup or start shows the default error message.
            val service = PaytmPGService.getProductionService()
            service.initialize(PaytmOrder(payTMPayRequest.toHashMap()), null)
            service.startPaymentTransaction(context, true, true, object : PaytmPaymentTransactionCallback {
                override fun someUIErrorOccurred(inErrorMessage: String) {
                    Log.d("PayTMTag", "someUIErrorOccurred > $inErrorMessage")
                    showMessage("UI Error")
                }

                // The result bundle is copied into a string map only to show its RESPMSG entry
                // when one is present; the bundle is then converted again and posted to the
                // server.
                override fun onTransactionResponse(inResponse: Bundle) {
                    Log.d("PayTMTag", "onTransactionResponse > " + inResponse.toJson())
                    val hashMap: HashMap<String, String> = HashMap()
                    // Entries whose value is null are skipped, so the map holds only non-null
                    // strings.
                    inResponse.keySet().forEach { key ->
                        val value = inResponse.get(key)?.toString()
                        if (value != null) {
                            hashMap[key] = value
                        }
                    }
                    if (hashMap.containsKey("RESPMSG"))
                        showMessage(hashMap["RESPMSG"] ?: "")
                    viewModel.postProcessPaytmTransaction(inResponse.getHashMap())
                }

                // This and the following callbacks only log and show a message; nothing is posted
                // to the server, so the installment list is not reloaded.
                override fun networkNotAvailable() {
                    Log.d("PayTMTag", "networkNotAvailable > ")
                    showMessage("Network connection error: Check your internet connectivity")
                }

                override fun clientAuthenticationFailed(inErrorMessage: String) {
                    Log.d("PayTMTag", "clientAuthenticationFailed > $inErrorMessage")
                    showMessage("Authentication failed: Server error")
                }

                override fun onErrorLoadingWebPage(iniErrorCode: Int, inErrorMessage: String, inFailingUrl: String) {
                    Log.d("PayTMTag", "onErrorLoadingWebPage > $inErrorMessage")
                    showMessage("Unable to load webpage")
                }

                override fun onBackPressedCancelTransaction() {
                    Log.d("PayTMTag", "onBackPressedCancelTransaction > ")
                    showMessage("Transaction cancelled")
                }

                override fun onTransactionCancel(inErrorMessage: String, inResponse: Bundle) {
                    Log.d("PayTMTag", "onTransactionCancel > $inErrorMessage")
                    showMessage("Transaction cancelled")
                }
            })
        } catch (e: Exception) {
            showMessage(getString(R.string.default_error))
        }
    }
}
