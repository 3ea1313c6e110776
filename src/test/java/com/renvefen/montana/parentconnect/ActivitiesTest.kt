/*
 * Tests the class activities screens: the list with its search, the reply details, and the notes,
 * image, multi-photo and document replies, including the ten-photo cap and the file size limit.
 * openActivities walks the dashboard to the list, openActivity opens one row's details, and attach
 * picks an attachment kind from the bottom sheet.
 */
package com.renvefen.montana.parentconnect

import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.parentconnect.activities.WebViewActivity
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class ActivitiesTest : AppTest() {

    private fun openActivities(): MainActivity {
        val main = signIn()
        // Positions 6 and then 2 of the dashboardRV on screen lead to the activities list.
        main.findViewById<RecyclerView>(R.id.dashboardRV).itemAt(6).tap()
        idle()
        main.findViewById<RecyclerView>(R.id.dashboardRV).itemAt(2).tap()
        idle()
        return main
    }

    private fun MainActivity.openActivity(position: Int) {
        val list = findViewById<RecyclerView>(R.id.activityRV)
        // Waits for all three of the server's activities before tapping, since the rows arrive
        // over the network.
        waitFor("activities") { list.adapter!!.itemCount == 3 }
        list.itemAt(position).tap()
        // The student response text fills only once the details have loaded.
        waitFor("details") { findViewById<TextView>(R.id.studentResponseTV)?.text?.isNotEmpty() == true }
    }

    /** Chooses an attachment kind in the bottom sheet. */
    private fun MainActivity.attach(row: Int) {
        findViewById<View>(R.id.attachBTN).tap()
        idle()
        // The sheet is a DialogFragment in the current screen's child fragment manager, found by
        // its tag.
        val sheet = screen().childFragmentManager.findFragmentByTag("ActivityAttachmentSelectionFragment") as DialogFragment
        sheet.requireView().findViewById<View>(row).tap()
        idle()
    }

    @Test
    fun activitiesListSearchesAndShowsDetails() {
        val main = openActivities()
        val list = main.findViewById<RecyclerView>(R.id.activityRV)
        waitFor("activities") { list.adapter!!.itemCount == 3 }
        // Row 0 starts without a reply, so its button reads Submit Reply; the notes test later
        // expects Submitted there.
        assertEquals("Submit Reply", list.itemAt(0).text(R.id.submitBTN))
        main.search("story")
        waitFor("search") { list.adapter!!.itemCount == 1 }
        list.itemAt(0).tap()
        waitFor("details") { main.findViewById<TextView>(R.id.titleTVL).text.toString() == "Story time" }
        assertEquals("No reply submitted yet", main.findViewById<TextView>(R.id.studentResponseTV).text.toString())
    }

    @Test
    fun tappingARowsPictureOpensItsResource() {
        val main = openActivities()
        val list = main.findViewById<RecyclerView>(R.id.activityRV)
        waitFor("activities") { list.adapter!!.itemCount == 3 }
        main.search("story")
        waitFor("search") { list.adapter!!.itemCount == 1 }
        list.itemAt(0).findViewById<View>(R.id.imageIM).tap()
        idle()
        val (screen, url) = main.started()
        assertEquals(WebViewActivity::class.java.name, screen)
        // Tapping the row's picture starts WebViewActivity with the resource's URL instead of
        // opening the details, and the list stays shown.
        assertTrue(url!!.contains("story.pdf"))
        assertTrue(list.isShown)
    }

    @Test
    fun notesReplyIsCheckedSentAndMarksTheActivitySubmitted() {
        var main = openActivities()
        main.openActivity(0)
        assertEquals("Ms. Iyer: Send a photo of the collage", main.findViewById<TextView>(R.id.teacherResponseTV).text.toString())
        main.attach(R.id.selectNoteseLL)
        // After a rotation the editor cannot hand the notes back, so it closes.
        main = recreated()
        // After recreation no editor dialog remains, and the details load again.
        assertNull(main.screen().childFragmentManager.findFragmentByTag("NotesEditorDialog"))
        waitFor("details") { main.findViewById<TextView>(R.id.studentResponseTV)?.text?.isNotEmpty() == true }
        main.attach(R.id.selectNoteseLL)
        val editor = main.screen().childFragmentManager.findFragmentByTag("NotesEditorDialog") as DialogFragment
        editor.requireView().findViewById<View>(R.id.submitBTN).tap()
        // Empty notes are refused with a toast and the editor stays open for the next try.
        assertEquals("Please enter notes", lastToast())
        editor.requireView().findViewById<TextView>(R.id.notesET).text = "We made it with maple leaves"
        editor.requireView().findViewById<View>(R.id.submitBTN).tap()
        idle()
        // The editor only fills in the reply; the screen's own submit button sends it.
        main.findViewById<View>(R.id.submitBTN).tap()
        waitForToast("Response submitted")
        waitFor("reply shown") { main.findViewById<TextView>(R.id.studentResponseTV).text.contains("We made it with maple leaves") }
        // Back returns to the list, whose first row now reads Submitted.
        main.onBackPressed()
        idle()
        val list = main.findViewById<RecyclerView>(R.id.activityRV)
        waitFor("submitted") { list.adapter!!.itemCount == 3 && list.itemAt(0).text(R.id.submitBTN) == "Submitted" }
    }

    @Test
    fun imageReplyUploadsThePickedPhoto() {
        val main = openActivities()
        main.openActivity(0)
        // The 2048 bytes are arbitrary; the test checks the name shown and that an upload
        // happened.
        val photo = File(context.cacheDir, "collage.png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        main.attach(R.id.galleryLL)
        main.pick(photo)
        assertEquals("collage.png", main.findViewById<TextView>(R.id.replyTV).text.toString())
        main.findViewById<View>(R.id.submitBTN).tap()
        waitForToast("Response submitted")
        // The reply shown after sending points to the uploaded copy under /files/.
        waitFor("uploaded file") { main.findViewById<TextView>(R.id.studentResponseTV).text.contains("/files/") }
    }

    @Test
    fun photoReplyKeepsTenShowsThemAndForgetsARemovedOne() {
        val main = openActivities()
        main.openActivity(0)
        // Eleven small files, p1.png to p11.png, one more than the screen keeps.
        val photos = (1..11).map { File(context.cacheDir, "p$it.png").apply { writeBytes(ByteArray(64)) } }
        main.attach(R.id.galleryLL)
        // All eleven go in one clip, as a multi-select picker returns them.
        val clip = ClipData.newRawUri("", Uri.fromFile(photos[0])).apply { photos.drop(1).forEach { addItem(ClipData.Item(Uri.fromFile(it))) } }
        main.pick(Intent().apply { clipData = clip })
        val images = main.findViewById<RecyclerView>(R.id.imagesRV)
        // Only the first ten are kept, p1 to p10, and each thumbnail gets a positive width.
        assertEquals(10, images.adapter!!.itemCount)
        assertTrue(images.itemAt(0).layoutParams.width > 0)
        images.itemAt(0).findViewById<View>(R.id.deleteIM).tap()
        idle()
        // Removing p1 leaves p2 to p10; p11, dropped by the cap, does not come back.
        assertEquals((2..10).joinToString { "p$it.png" }, main.findViewById<TextView>(R.id.replyTV).text.toString())
    }

    @Test
    fun fileOverTheLimitIsRefusedBeforeSending() {
        val main = openActivities()
        main.openActivity(1)
        // 11 * 1024 * 1024 bytes is 11 MB, over the 10 MB limit.
        val pdf = File(context.cacheDir, "big.pdf").apply { writeBytes(ByteArray(11 * 1024 * 1024)) }
        main.attach(R.id.selectDocumentLL)
        main.pick(pdf)
        // The picked document is accepted and named before any size check.
        assertTrue(main.findViewById<TextView>(R.id.replyTV).text.endsWith(".pdf"))
        main.findViewById<View>(R.id.submitBTN).tap()
        waitForToast("File size should be less than 10 mb")
        // The refusal happens before sending, so the activity still has no reply.
        assertEquals("No reply submitted yet", main.findViewById<TextView>(R.id.studentResponseTV).text.toString())
    }
}
