/*
 * Carries a lead push request: tenure goes out as a single header, and the installment id list is
 * passed to toBodyMap with the admission_fees_instalment_id name.
 */
package com.renvefen.montana.parentconnect.api.request

import com.renvefen.montana.attoutils.utils.toBodyMap

import java.util.HashMap

data class PushLeadData(
    val tenure: String,
    val installmentIdList: List<String>,
) {

    fun getHeaders(): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        headerMap["tenure"] = tenure
        return headerMap
    }

    fun getBodyMap(): HashMap<String, String> {
        return installmentIdList.toBodyMap("admission_fees_instalment_id")
    }
}
