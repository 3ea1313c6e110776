/*
 * Exercises fee payment and the loan application, reading results back from the test server's
 * state through installment() and the leads object. openFees opens the fee list and waits for its
 * four rows. payInstallment1 selects a row, moves to checkout and pays, with the payment result
 * fixed beforehand through PaytmPGService.answerPaidForTest. openLoanDocuments goes through the
 * tenure choice to the document screen, where three images must be picked in a fixed order. The
 * last test recreates the activity in the middle of a pick.
 */
package com.renvefen.montana.parentconnect

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.paytm.pgsdk.PaytmPGService
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import com.renvefen.montana.parentconnect.fragments.feepayment.FeePaymentCheckoutFragment
import com.renvefen.montana.parentconnect.fragments.feepayment.LoanDocumentSubmissionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class FeeTest : AppTest() {

    /**
     * Resets the payment answer after every test, because aPaidAnswerMarksTheInstallmentPaid sets
     * it to paid through a static call and the setting would otherwise carry into later tests.
     */
    @After
    fun unpaid() = PaytmPGService.answerPaidForTest(false)

    /**
     * Finds an installment in the server's JSON by admission_fees_instalment_id; first throws
     * NoSuchElementException when no entry has that id.
     */
    private fun installment(id: String) = server.state().getAsJsonArray("installments").map { it.asJsonObject }
        .first { it.get("admission_fees_instalment_id").asString == id }

    private fun openFees(main: MainActivity): RecyclerView {
        main.openDrawerItem(R.id.feeDetailsFragment)
        val list = main.findViewById<RecyclerView>(R.id.listRV)
        waitFor("installments") { list.adapter!!.itemCount == 4 }
        return list
    }

    private fun payInstallment1(main: MainActivity) {
        val list = openFees(main)
        // Row 0 keeps its checkbox hidden, so it can't be chosen; row 2 is the one paid, and the
        // later checks read installment IN1.
        assertEquals(View.INVISIBLE, list.itemAt(0).findViewById<View>(R.id.checkCB).visibility)
        list.itemAt(2).findViewById<View>(R.id.checkCB).tap()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.payViaPayTMBTN).visibility)
        // The first tap on the pay button moves to checkout; the second, at the end, starts the
        // payment once the payable amount reads Rs.10000.
        main.findViewById<View>(R.id.payViaPayTMBTN).tap()
        idle()
        val amount = main.findViewById<TextView>(R.id.payableAmountTV)
        waitFor("amount") { amount.text.toString() == "Amount Payable Rs.10000" }
        main.findViewById<View>(R.id.payViaPayTMBTN).tap()
    }

    @Test
    fun anUnpaidAnswerLeavesTheInstallmentPending() {
        val main = signIn()
        payInstallment1(main)
        waitForToast("Payment was not completed")
        idle(500)
        // After a payment that was not completed, IN1 stays Partial; the status is read only after
        // a further idle so that a late change to it would be seen.
        assertEquals("Partial", installment("IN1").get("instalment_status").asString)
    }

    @Test
    fun aPaidAnswerMarksTheInstallmentPaid() {
        PaytmPGService.answerPaidForTest(true)
        val main = signIn()
        payInstallment1(main)
        waitForToast("Txn Success")
        // A paid answer must both mark IN1 Paid on the server and reload checkout, whose amount
        // then reads Rs.0.
        waitFor("paid") { installment("IN1").get("instalment_status").asString == "Paid" }
        waitFor("checkout reloaded") { main.findViewById<TextView>(R.id.payableAmountTV).text.toString() == "Amount Payable Rs.0" }
    }

    /** Chooses the loan, checks its tenure, and opens the documents screen. */
    private fun openLoanDocuments(main: MainActivity) {
        openFees(main)
        // From the fee list this button opens checkout; on checkout the same id names the button
        // that submits the tenure.
        main.findViewById<View>(R.id.applyForLoanBTN).tap()
        idle()
        assertTrue(main.screen() is FeePaymentCheckoutFragment)
        waitFor("tenure choice") { main.findViewById<View>(R.id.installmentDurationRG).visibility == View.VISIBLE }
        // Pressing apply before choosing a tenure is refused; the six-month choice is what later
        // arrives on the server as tenure "6".
        main.findViewById<View>(R.id.applyForLoanBTN).tap()
        assertEquals("Please select loan tenure", lastToast())
        main.findViewById<View>(R.id.sixMonthRB).tap()
        main.findViewById<View>(R.id.applyForLoanBTN).tap()
        waitFor("documents screen") { main.screen() is LoanDocumentSubmissionFragment }
    }

    @Test
    fun loanNeedsItsInstallmentsATenureAndThreeDocuments() {
        val main = signIn()
        openLoanDocuments(main)
        val apply = main.findViewById<View>(R.id.applyForLoanBTN)
        // 512 bytes of the value 7 make a small file the picker can return; the test never looks
        // at its content.
        val image = File(context.cacheDir, "doc.png").apply { writeBytes(ByteArray(512) { 7 }) }
        // Each pass taps apply first, so the toast names the next missing document, then picks an
        // image for that tile. Pan card, aadhar card and bank statement are listed in the order
        // the screen checks them.
        listOf(R.id.panCardFL to "Please select pan card image", R.id.aadharCardFL to "Please select aadhar card image",
            R.id.bankStatementFL to "Please select bank statement image").forEach { (tile, message) ->
            apply.tap()
            assertEquals(message, lastToast())
            main.findViewById<View>(tile).tap()
            main.pick(image)
        }
        apply.tap()
        waitFor("back on checkout") { main.screen() is FeePaymentCheckoutFragment }
        // The lead is stored under LEAD1; its bank_statement, the last document sent, is awaited
        // before the tenure is read.
        waitFor("documents stored") { server.state().getAsJsonObject("leads")?.getAsJsonObject("LEAD1")?.has("bank_statement") == true }
        assertEquals("6", server.state().getAsJsonObject("leads").getAsJsonObject("LEAD1").get("tenure").asString)
    }

    @Test
    fun aRotationWhilePickingKeepsTheTileAndTheEarlierPick() {
        val first = signIn()
        openLoanDocuments(first)
        val image = File(context.cacheDir, "doc.png").apply { writeBytes(ByteArray(512) { 7 }) }
        first.findViewById<View>(R.id.panCardFL).tap()
        first.pick(image)
        first.findViewById<View>(R.id.aadharCardFL).tap()
        // Keeps the picker intent started before recreation so its result can be delivered to the
        // new activity, as when the screen rotates mid-pick.
        val picker = shadowOf(first).nextStartedActivityForResult.intent
        val main = recreated()
        main.pick(image, picker)
        // The aadhar tile's hint is gone, so the result reached the tile chosen before recreation.
        // The toast below, naming only the bank statement, shows the pan card pick also survived.
        assertEquals(View.GONE, main.findViewById<View>(R.id.selectAadharTVL).visibility)
        main.findViewById<View>(R.id.applyForLoanBTN).tap()
        assertEquals("Please select bank statement image", lastToast())
    }
}
