/*
 * Carries the PushLeadDocuments navigation argument in a Bundle and back. toBundle checks at
 * runtime whether the class implements Parcelable, and stores the object that way if so. Otherwise
 * it uses Serializable, and it throws if the class is neither. fromBundle requires the key and a
 * non-null value, and throws IllegalArgumentException otherwise.
 */
package com.renvefen.montana.parentconnect.fragments.feepayment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavArgs

import com.renvefen.montana.parentconnect.api.request.PushLeadDocuments

import java.io.Serializable

data class LoanDocumentSubmissionFragmentArgs(
  val pushLeadDocuments: PushLeadDocuments
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a class that implements both interfaces is stored as a
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(PushLeadDocuments::class.java)) {
      result.putParcelable("pushLeadDocuments", this.pushLeadDocuments as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PushLeadDocuments::class.java)) {
      result.putSerializable("pushLeadDocuments", this.pushLeadDocuments as Serializable)
    } else {
      throw UnsupportedOperationException(PushLeadDocuments::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LoanDocumentSubmissionFragmentArgs {
      // The bundle gets this class's loader so it can unmarshal the stored PushLeadDocuments
      // object.
      bundle.setClassLoader(LoanDocumentSubmissionFragmentArgs::class.java.classLoader)
      val __pushLeadDocuments : PushLeadDocuments?
      if (bundle.containsKey("pushLeadDocuments")) {
        if (Parcelable::class.java.isAssignableFrom(PushLeadDocuments::class.java) ||
            Serializable::class.java.isAssignableFrom(PushLeadDocuments::class.java)) {
          __pushLeadDocuments = bundle.get("pushLeadDocuments") as PushLeadDocuments?
        } else {
          throw UnsupportedOperationException(PushLeadDocuments::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key can be present with a null value, and that is rejected because the argument is
        // non-null.
        if (__pushLeadDocuments == null) {
          throw IllegalArgumentException("Argument \"pushLeadDocuments\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"pushLeadDocuments\" is missing and does not have an android:defaultValue")
      }
      return LoanDocumentSubmissionFragmentArgs(__pushLeadDocuments)
    }
  }
}
