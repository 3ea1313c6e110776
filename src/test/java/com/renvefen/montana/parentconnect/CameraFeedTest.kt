/*
 * Drives the camera feed from the home dashboard. The shared openFeed step opens the feed list and
 * waits for its two cameras. Each test then taps the first camera under different server or
 * account state. One run plays the feed, reads the daily allowance countdown and confirms closing.
 * The other two check the refusals for a used-up allowance and for a child with no attendance
 * today.
 */
package com.renvefen.montana.parentconnect

import android.content.DialogInterface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import com.renvefen.montana.parentconnect.activities.videoplayer.VideoPlayerActivity
import com.renvefen.montana.parentconnect.sharedprefs.CameraFeedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class CameraFeedTest : AppTest() {

    private fun openFeed(main: MainActivity): RecyclerView {
        // Dashboard tile 2 opens the feed list, and every test here relies on it listing exactly
        // two cameras.
        main.findViewById<RecyclerView>(R.id.dashboardRV).itemAt(2).tap()
        val cameras = main.findViewById<RecyclerView>(R.id.feedListRV)
        waitFor("cameras") { cameras.adapter!!.itemCount == 2 }
        return cameras
    }

    @Test
    fun feedPlaysCountsDownReportsTheTimeAndClosesOnConfirm() {
        val main = signIn()
        val cameras = openFeed(main)
        // Before any viewing the allowance reads full, 02:00 of 02:00, which is the baseline the
        // reported time is later measured against.
        waitFor("time left") { main.findViewById<TextView>(R.id.remainingTimeTV).text.toString() == "Available view time: 02:00 of 02:00" }
        cameras.itemAt(0).tap()
        waitFor("player") { shadowOf(main).peekNextStartedActivity() != null }
        // Twenty-two seconds are left today when the feed starts.
        CameraFeedPrefManager.saveUserCameraPref(context, com.renvefen.montana.parentconnect.models.UserCameraPref("2", "22"))
        // The player is built from the very intent the camera tap started, so it gets whatever
        // that tap passed. The preference saved just above is already stored before setup runs the
        // player's creation.
        val player = Robolectric.buildActivity(VideoPlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Twenty-two seconds were stored but the warning names 20, so the player must have run
        // down part of the stored time before warning.
        waitForToast("You have only 20 seconds of viewing time for today")
        player.onBackPressed()
        assertEquals("Are you sure you want to stop viewing the camera feed", latestDialog()!!.title())
        latestDialog()!!.click(DialogInterface.BUTTON_POSITIVE)
        assertTrue(player.isFinishing)

        (main.screen() as com.renvefen.montana.parentconnect.base.BaseFragment).refreshData()
        // After refreshing the current screen, the remaining time must start with 00:1, a value
        // from 00:10 to 00:19, so the full 02:00 has dropped by the time viewed.
        waitFor("reported time") { main.findViewById<TextView>(R.id.remainingTimeTV).text.toString().startsWith("Available view time: 00:1") }
    }

    @Test
    fun noTimeLeftSaysTheAllowanceIsUsed() {
        // A daily limit of "0" minutes leaves nothing to view, so the tap on a camera is refused
        // with a toast.
        server.state().addProperty("maxCumulativeMinutes", "0")
        val main = signIn()
        val cameras = openFeed(main)
        idle()
        cameras.itemAt(0).tap()
        assertEquals("You have used all of today's viewing time.", lastToast())
    }

    @Test
    fun withoutAttendanceTheServersReasonIsShown() {
        // parent2 is the account whose child has no attendance today, as the expected refusal
        // below shows.
        val main = signIn("parent2", "password")
        main.onBackPressed()
        idle()
        val cameras = openFeed(main)
        idle()
        cameras.itemAt(0).tap()
        assertEquals("The camera feed opens once your child is marked present today", lastToast())
    }
}
