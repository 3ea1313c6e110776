/*
 * Checks the main screen: the home dashboard tiles, the paged and searchable notification list,
 * and logout from the drawer. Navigation is asserted through main.screen(). For the screen a
 * notification opens, findNavControllerId reads the NavController's current destination id, which
 * is turned into its resource entry name.
 */
package com.renvefen.montana.parentconnect

import android.content.DialogInterface
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.parentconnect.activities.login.LoginActivity
import com.renvefen.montana.parentconnect.fragments.home.HomeFragment
import com.renvefen.montana.parentconnect.fragments.learning.LearningFragment
import com.renvefen.montana.parentconnect.fragments.notification.NotificationFragment
import com.renvefen.montana.parentconnect.fragments.timetable.timetablelist.TimetableFragment
import com.renvefen.montana.parentconnect.fragments.viewattendance.ViewAttendanceFragment
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MainScreenTest : AppTest() {

    @Test
    fun homeTilesOpenTheirScreensAndDisabledOnesSaySo() {
        val main = signIn()
        // The first sign-in greets the parent.
        assertEquals("Welcome to ParentConnect", latestDialog()!!.title())
        assertTrue(main.screen() is HomeFragment)
        val tiles = main.findViewById<RecyclerView>(R.id.dashboardRV)
        // Nine tiles; tile 1 is not live yet and answers with a toast instead of navigating.
        assertEquals(9, tiles.adapter!!.itemCount)
        tiles.itemAt(1).tap()
        assertEquals("This feature will soon become live. Thank you.", lastToast())
        tiles.itemAt(6).tap()
        idle()
        assertTrue(main.screen() is LearningFragment)
        main.findViewById<RecyclerView>(R.id.dashboardRV).itemAt(0).tap()
        idle()
        assertTrue(main.screen() is TimetableFragment)
        // Two back presses leave the timetable and learning screens and return home, where the
        // earlier tiles reference is used again.
        main.onBackPressed()
        main.onBackPressed()
        idle()
        tiles.itemAt(0).tap()
        idle()
        assertTrue(main.screen() is ViewAttendanceFragment)
    }

    @Test
    fun notificationsPageSearchAndOpenTheirModule() {
        val main = signIn()
        main.findViewById<android.view.View>(R.id.seeAllTVL).tap()
        idle()
        val screen = main.screen() as NotificationFragment
        // The count of 13 awaited below is a full first page of 10 plus 3 on the second.
        val list = screen.requireView().findViewById<RecyclerView>(R.id.notificatonListRV)
        // Ten a page: the second page follows as the list nears the end of the first.
        waitFor("both pages") { list.adapter!!.itemCount == 13 }

        main.search("gallery")
        // "gallery" matches two notifications; the first opens its module, whose destination
        // resolves to galleryFragment.
        waitFor("search results") { list.adapter!!.itemCount == 2 }
        list.itemAt(0).tap()
        idle()
        assertEquals("galleryFragment", main.resources.getResourceEntryName(main.screen().findNavControllerId()))
    }

    @Test
    fun logoutAsksThenClearsTheUserAndOpensLogin() {
        val main = signIn()
        // The welcome dialog from the first sign-in is dismissed first, so that latestDialog()
        // afterwards returns the logout confirmation.
        latestDialog()!!.dismiss()
        main.openDrawerItem(R.id.logout)
        assertEquals("Are you sure you want to logout?", latestDialog()!!.title())
        latestDialog()!!.click(DialogInterface.BUTTON_POSITIVE)
        waitFor("login screen") { org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, main.startedActivityClass())
        // Confirming logout removes the stored user as well as opening login.
        assertNull(LoginUserPrefManager.getUser(context))
    }

    /**
     * The !! throws when the NavController has no current destination.
     */
    private fun androidx.fragment.app.Fragment.findNavControllerId() =
        androidx.navigation.fragment.NavHostFragment.findNavController(this).currentDestination!!.id
}
