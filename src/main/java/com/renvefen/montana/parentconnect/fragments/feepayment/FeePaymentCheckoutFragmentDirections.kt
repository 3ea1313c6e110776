/*
 * Builds the navigation actions that leave the fee payment checkout screen: one goes to the loan
 * document submission screen and carries a PushLeadDocuments value, and the other forwards a URL
 * to the shared global web view action. The private constructor leaves the companion factory
 * methods as the only entry points. Callers get back plain NavDirections, which navigation
 * resolves through getActionId and getArguments.
 */
package com.renvefen.montana.parentconnect.fragments.feepayment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.api.request.PushLeadDocuments
import java.io.Serializable

class FeePaymentCheckoutFragmentDirections private constructor() {
  private data class ActionFeePaymentCheckoutFragmentToLoanDocumentSubmissionFragment(
    val pushLeadDocuments: PushLeadDocuments
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_feePaymentCheckoutFragment_to_loanDocumentSubmissionFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check runs on the class at runtime, not on the instance. Parcelable is tried first, so
      // a type that implements both interfaces is stored with putParcelable under
      // "pushLeadDocuments".
      if (Parcelable::class.java.isAssignableFrom(PushLeadDocuments::class.java)) {
        result.putParcelable("pushLeadDocuments", pushLeadDocuments as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PushLeadDocuments::class.java)) {
        result.putSerializable("pushLeadDocuments", pushLeadDocuments as Serializable)
      } else {
        // When neither interface is implemented, every call to getArguments throws, so navigating
        // with this action fails.
        throw UnsupportedOperationException(PushLeadDocuments::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun actionFeePaymentCheckoutFragmentToLoanDocumentSubmissionFragment(pushLeadDocuments: PushLeadDocuments):
        NavDirections = ActionFeePaymentCheckoutFragmentToLoanDocumentSubmissionFragment(pushLeadDocuments)

    /**
     * The action id and the argument keys for this one come from NavigationXmlDirections, not from
     * this class.
     */
    fun actionGlobalWebViewFragment(url: String): NavDirections =
        NavigationXmlDirections.actionGlobalWebViewFragment(url)
  }
}
