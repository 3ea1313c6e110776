/*
 * Builds the navigation actions that leave the fee details screen. The checkout action packs the
 * payment mode and installment ids into a Bundle under fixed keys. The web view action is handed
 * on to the app-wide NavigationXmlDirections.
 */
package com.renvefen.montana.parentconnect.fragments.feepayment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections
import com.renvefen.montana.parentconnect.R

/**
 * The private constructor means this class is never instantiated, and callers use only the
 * companion factory functions.
 */
class FeeDetailsFragmentDirections private constructor() {
  private data class ActionFeeDetailsFragmentToFeePaymentCheckoutFragment(
    val paymentType: Int,
    val installmentIds: Array<String>
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_feeDetailsFragment_to_feePaymentCheckoutFragment

    /**
     * The keys "paymentType" and "installmentIds" must match the argument names the checkout
     * destination reads. A new Bundle is built on each call.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("paymentType", this.paymentType)
      result.putStringArray("installmentIds", this.installmentIds)
      return result
    }
  }

  companion object {
    fun actionFeeDetailsFragmentToFeePaymentCheckoutFragment(paymentType: Int,
        installmentIds: Array<String>): NavDirections =
        ActionFeeDetailsFragmentToFeePaymentCheckoutFragment(paymentType, installmentIds)

    /**
     * Forwards to the global action, so this screen can open a URL without an action of its own.
     */
    fun actionGlobalWebViewFragment(url: String): NavDirections =
            NavigationXmlDirections.actionGlobalWebViewFragment(url)
  }
}
