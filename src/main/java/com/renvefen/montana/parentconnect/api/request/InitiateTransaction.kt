/*
 * Carries instalment ids; getBodyMap passes them to toBodyMap with the
 * admission_fees_instalment_id key.
 */
package com.renvefen.montana.parentconnect.api.request

import com.renvefen.montana.attoutils.utils.toBodyMap

data class InitiateTransaction(
    val installmentIdList: List<String>
) {
    fun getBodyMap(): HashMap<String, String> {
        return installmentIdList.toBodyMap("admission_fees_instalment_id")
    }
}
