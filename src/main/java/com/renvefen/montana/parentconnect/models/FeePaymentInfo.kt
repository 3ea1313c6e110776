/*
 * Holds one fee instalment record as Gson parses it from JSON. Every server field, amounts and
 * dates included, is a nullable String that defaults to null, so a missing key leaves null rather
 * than failing, and amounts need parsing before any arithmetic. Only isSelected is a var, so a
 * screen can mark a row in place without copying it.
 */
package com.renvefen.montana.parentconnect.models

import com.google.gson.annotations.SerializedName

data class FeePaymentInfo(
    @SerializedName("course_id")
    val courseId: String? = null,

    @SerializedName("course_name")
    val courseName: String? = null,

    @SerializedName("group_name")
    val groupName: String? = null,

    @SerializedName("batch_id")
    val batchId: String? = null,

    @SerializedName("instalment_due_date")
    val instalmentDueDate: String? = null,

    @SerializedName("formated_instalment_due_date")
    val formattedInstalmentDueDate: String? = null,

    @SerializedName("fees_remark")
    val feesRemark: String? = null,

    @SerializedName("instalment_remaining_amount")
    val instalmentRemainingAmount: String? = null,

    @SerializedName("instalment_status")
    val instalmentStatus: String? = null,

    @SerializedName("is_installment")
    val isInstallment: String? = null,

    @SerializedName("admission_fees_id")
    val admissionFeesId: String? = null,

    @SerializedName("fees_type")
    val feesType: String? = null,

    @SerializedName("category_id")
    val categoryId: String? = null,

    @SerializedName("group_id")
    val groupId: String? = null,

    @SerializedName("admission_fees_instalment_id")
    val admissionFeesInstalmentId: String? = null,

    @SerializedName("fees_id")
    val feesId: String? = null,

    @SerializedName("instalment_collected_amount")
    val instalmentCollectedAmount: String? = null,

    @SerializedName("instalment_amount")
    val instalmentAmount: String? = null,
    var isSelected: Boolean = false
){
    /**
     * Fixed status labels; a String == check against them is case-sensitive, so "paid" would not
     * match paid.
     */
    companion object {
        const val paid = "Paid"
        const val partial = "Partial"
        const val pending = "Pending"
    }
}
