/*
 * Checks the screens reached from the drawer for contacting the school. The feedback and
 * appointment forms reject missing fields with toasts, and the accepted input is then checked on
 * the test server's recorded lists. On the contact page, a phone field with two numbers joined by
 * a slash offers a choice, while a single number starts the dialer. The about page must show its
 * HTML as plain text.
 */
package com.renvefen.montana.parentconnect

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.renvefen.montana.attoutils.customviews.DatePickerTextView
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ContactTest : AppTest() {

    @Test
    fun feedbackNeedsTextAndIsStored() {
        val main = signIn()
        main.openDrawerItem(R.id.feedbackFragment)
        // Submitting with an empty field must toast and send nothing; the later assertion checks
        // that the server holds only the one accepted entry.
        main.findViewById<View>(R.id.submitBTN).tap()
        assertEquals("Please enter feedback", lastToast())
        main.findViewById<TextView>(R.id.feedbackET).text = "Great teachers"
        main.findViewById<View>(R.id.submitBTN).tap()
        waitForToast("Thank you for your feedback")
        assertEquals(listOf("Great teachers"), server.feedback)
    }

    @Test
    fun appointmentNeedsADateFromTomorrowAndAMessage() {
        val main = signIn()
        main.openDrawerItem(R.id.bookAppointmentFragment)
        val book = main.findViewById<View>(R.id.bookAppointmentBTN)
        book.tap()
        assertEquals("Please select date", lastToast())
        // One day is 24 × 3600 × 1000 = 86,400,000 ms, so start of today plus that gives the first
        // date the form accepts.
        val tomorrow = DateTimeUtil.getStartOfDay() + 24 * 3600 * 1000L
        // Calls the date view's selection callback directly, without going through its picker
        // dialog.
        main.findViewById<DatePickerTextView>(R.id.appointmentDateTV).onDateSelected(tomorrow)
        book.tap()
        assertEquals("Please enter message", lastToast())
        main.findViewById<TextView>(R.id.messageET).text = "About the picnic"
        book.tap()
        // The toast and the server both carry the date as dd-MM-yyyy, so the same formatted string
        // is compared in both places.
        val date = DateTimeUtil.getDateTimeString(tomorrow, "dd-MM-yyyy")
        waitForToast("Appointment requested for $date")
        assertEquals(listOf(date to "About the picnic"), server.appointments)
    }

    @Test
    fun contactUsDialsOneNumberOrOffersAChoice() {
        val main = signIn()
        main.openDrawerItem(R.id.contactUsFragment)
        val mobile = main.findViewById<TextView>(R.id.mobileNoTV)
        // The centre's mobile field holds two numbers joined by a slash, which is why the first
        // tap opens a choice dialog instead of dialing.
        waitFor("centre") { mobile.text.toString() == "9876500001/9876500002" }
        assertEquals("Montana Preschool, Park Street", main.findViewById<TextView>(R.id.centerNameTV).text.toString())
        mobile.tap()
        assertEquals("Call", latestDialog()!!.title())
        // One list entry per number.
        assertEquals(2, latestDialog()!!.listView.adapter.count)
        latestDialog()!!.dismiss()

        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:9876500001"))
        // Robolectric's package manager resolves no activity for an intent until one is
        // registered, so a dialer is added for the exact tel: intent the screen will send.
        shadowOf(main.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" }
        })
        // With a single number and no slash, the tap goes straight to ACTION_DIAL instead of the
        // choice dialog.
        mobile.text = "9876500001"
        mobile.tap()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, started.action)
        assertEquals("tel:9876500001", started.dataString)
    }

    @Test
    fun aboutUsShowsItsText() {
        val main = signIn()
        main.openDrawerItem(R.id.aboutUsFragment)
        val text = main.findViewById<TextView>(R.id.aboutUsTV).text.toString()
        assertTrue(text.contains("attempt to meet each child\u2019s individual needs") && !text.contains("<strong>"))
    }
}
