/*
 * Feeds the installment request's states to FeeDetailsFragment: progress while loading, the
 * returned list into the list view's adapter on success, and the message otherwise.
 */
package com.renvefen.montana.parentconnect.fragments.feepayment

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.FeePaymentInfoListAdapter
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.Status
import com.renvefen.montana.parentconnect.models.FeePaymentInfo

/**
 * Fills the fragment's installment list with the server's answer.
 */
class InstallmentDetailsObserver(private val fragment: FeeDetailsFragment) : Observer<Resource<List<FeePaymentInfo>>> {
    override fun onChanged(resource: Resource<List<FeePaymentInfo>>?) {
        when (resource?.status) {
            Status.LOADING -> fragment.showProgress()
            Status.SUCCESS -> {
                // The listRV adapter must already be a FeePaymentInfoListAdapter or the cast
                // throws; the data goes to setList as it is, null included.
                fragment.hideProgress()
                (fragment.requireView().findViewById<RecyclerView>(R.id.listRV).adapter as FeePaymentInfoListAdapter)
                    .setList(resource.data)
            }
            else -> {
                // A null resource lands here too.
                fragment.hideProgress()
                fragment.showMessage(resource?.message)
            }
        }
    }
}
