/*
 * Holds the two arguments the fee payment checkout screen needs, an int payment type and an array
 * of installment ids, and moves them into and out of a Bundle under the keys "paymentType" and
 * "installmentIds", so fromBundle reads back exactly what toBundle writes.
 */
package com.renvefen.montana.parentconnect.fragments.feepayment

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Because installmentIds is an Array, the data-class equals and hashCode compare it by reference,
 * so two args holding equal ids in different arrays are not equal.
 */
data class FeePaymentCheckoutFragmentArgs(
  val paymentType: Int,
  val installmentIds: Array<String>
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("paymentType", this.paymentType)
    result.putStringArray("installmentIds", this.installmentIds)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FeePaymentCheckoutFragmentArgs {
      bundle.classLoader = FeePaymentCheckoutFragmentArgs::class.java.classLoader
      val __paymentType : Int
      // There is no default here: a missing key throws instead of taking getInt's fallback of 0.
      if (bundle.containsKey("paymentType")) {
        __paymentType = bundle.getInt("paymentType")
      } else {
        throw IllegalArgumentException("Required argument \"paymentType\" is missing and does not have an android:defaultValue")
      }
      val __installmentIds : Array<String>
      if (bundle.containsKey("installmentIds")) {
        // A key that is present but holds null is also rejected, so the result always has a
        // non-null array; an empty array is accepted.
        __installmentIds = bundle.getStringArray("installmentIds")
            ?: throw IllegalArgumentException("Argument \"installmentIds\" is marked as non-null but was passed a null value.")
      } else {
        throw IllegalArgumentException("Required argument \"installmentIds\" is missing and does not have an android:defaultValue")
      }
      return FeePaymentCheckoutFragmentArgs(__paymentType, __installmentIds)
    }
  }
}
