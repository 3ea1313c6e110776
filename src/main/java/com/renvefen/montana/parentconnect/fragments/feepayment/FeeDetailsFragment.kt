/*
 * Shows a list of fee installments and lets the parent pay the selected ones online or through a
 * loan. Selection state lives in the FeePaymentInfoListAdapter, which reports changes back through
 * onSelectionChanged so the pay buttons can be shown or hidden. Installment data is requested from
 * FeePaymentViewModel in refreshData, and the reply arrives through an InstallmentDetailsObserver
 * on getInstallmentDetailsResponse. Either button ends in navigateToCheckout, which turns the
 * adapter's selection into an id array and navigates to checkout with the chosen payment mode.
 */
package com.renvefen.montana.parentconnect.fragments.feepayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.utils.showHide
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.FeePaymentInfoListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.FeePaymentInfo

class FeeDetailsFragment : BaseFragment(), FeePaymentInfoListAdapter.Listener {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fee_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs the base fragment's setup only after the view exists, because initUI looks up views
        // through requireView(), which throws before a view is created.
        init()
    }

    override fun initUI() {
        super.initUI()
        requireView().findViewById<RecyclerView>(R.id.listRV).layoutManager =
            LinearLayoutManager(context)
        // The fragment is passed as the adapter's Listener, so every selection change comes back
        // to onSelectionChanged.
        requireView().findViewById<RecyclerView>(R.id.listRV).adapter = FeePaymentInfoListAdapter(this)
        requireView().findViewById<AppCompatButton>(R.id.payViaPayTMBTN).setOnClickListener {
            navigateToCheckout(FeePaymentCheckoutFragment.payOnline)
        }
        requireView().findViewById<AppCompatButton>(R.id.applyForLoanBTN).setOnClickListener {
            navigateToCheckout(FeePaymentCheckoutFragment.applyLoan)
        }
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        // The fragment is both the lifecycle owner and the observer's constructor argument, so
        // installment replies reach this screen only while it is active.
        viewModel.getInstallmentDetailsResponse.observe(
            this,
            InstallmentDetailsObserver(this));
    }

    override fun initData() {
        super.initData()
        // The first load takes the same path as a later refresh, so both fire one
        // getInstallmentDetails request.
        refreshData();
    }

    override fun refreshData() {
        super.refreshData()
        viewModel.getInstallmentDetails();
    }

    override fun onSelectionChanged(list: List<FeePaymentInfo>) {
        // The online pay button is visible only while at least one installment is selected. The
        // loan button is hidden on every selection change, whatever the list holds.
        requireView().findViewById<AppCompatButton>(R.id.payViaPayTMBTN).showHide(list.isNotEmpty())
        requireView().findViewById<AppCompatButton>(R.id.applyForLoanBTN).showHide(false)
    }
    private fun navigateToCheckout(mode: Int) {
        // Mode 2 (loan) requires every loan-applicable installment to be selected
        if(mode == FeePaymentCheckoutFragment.applyLoan) {
            val adapter = requireView().findViewById<RecyclerView>(R.id.listRV).adapter as FeePaymentInfoListAdapter
            if(!adapter.isAllLoanApplicableSelected()) {
                showMessage("Please select all installments applicable for loan")
                return
            }
        }
        // Every selected item adds exactly one id in selection order, and a null id becomes an
        // empty string. For example, picks with ids "A" and null give ["A", ""].
        val adapter = requireView().findViewById<RecyclerView>(R.id.listRV).adapter as FeePaymentInfoListAdapter
        val idsArray = mutableListOf<String>()
        adapter.getSelection().forEach {
            idsArray.addAll(
                listOf(it.admissionFeesInstalmentId ?: "")
            )
        }
        // Mode and ids travel as navigation arguments, so the checkout screen receives only ids,
        // not the FeePaymentInfo objects.
        navigateToFragment(
            FeeDetailsFragmentDirections.actionFeeDetailsFragmentToFeePaymentCheckoutFragment(
                paymentType = mode,
                installmentIds = idsArray.toTypedArray())
        )
    }

    /**
     * Created lazily on first access with the base class's factory and scoped to this fragment, so
     * it is only touched after setup starts.
     */
    private val viewModel: FeePaymentViewModel by viewModels { viewModelFactory }
}
