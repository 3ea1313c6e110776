/*
 * Covers the learning section and the newsletter web view. openLearningTile opens dashboard tile
 * 6, then a tile on the learning screen's own list, which uses the same dashboardRV id. The tests
 * search lists and open items. Through the started intent they check which viewer activity and url
 * each kind of file goes to; the last test instead checks the url the in-app web view loaded.
 */
package com.renvefen.montana.parentconnect

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.parentconnect.activities.AdvancedWebViewActivity
import com.renvefen.montana.parentconnect.activities.WebViewActivity
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import com.renvefen.montana.parentconnect.fragments.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LearningTest : AppTest() {

    private fun MainActivity.openLearningTile(position: Int) {
        // The dashboardRV lookup is repeated after the first tap because the learning screen lists
        // its tiles under that id too.
        findViewById<RecyclerView>(R.id.dashboardRV).itemAt(6).tap()
        idle()
        findViewById<RecyclerView>(R.id.dashboardRV).itemAt(position).tap()
        idle()
    }

    @Test
    fun timetablesSearchAndOpenTheirDocumentsAndVideos() {
        val main = signIn()
        main.openLearningTile(0)
        val list = main.findViewById<RecyclerView>(R.id.timeTableListRV)
        waitFor("timetables") { list.adapter!!.itemCount == 2 }
        // Searching "shapes" narrows two timetables to "Week 2: Shapes", a case-insensitive match,
        // and that timetable has neither document nor video, so both sections are hidden.
        main.search("shapes")
        waitFor("search") { list.adapter!!.itemCount == 1 }
        list.itemAt(0).tap()
        waitFor("empty timetable") { main.findViewById<TextView>(R.id.timeTableTitleTV).text.toString() == "Week 2: Shapes" }
        assertEquals(View.GONE, main.findViewById<View>(R.id.timetableDocumentTV).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.timetableVideoRCV).visibility)
        main.onBackPressed()
        idle()
        // The list is looked up afresh after going back instead of reusing the earlier reference,
        // since returning may rebuild that view.
        val all = main.findViewById<RecyclerView>(R.id.timeTableListRV)
        waitFor("all timetables") { all.adapter!!.itemCount == 2 }
        all.itemAt(0).tap()
        val documents = main.findViewById<RecyclerView>(R.id.timetableDocumentRCV)
        waitFor("documents") { documents.adapter!!.itemCount == 1 }
        documents.itemAt(0).tap()
        // started() gives the class name and url of the last started activity, as the pair
        // compared below shows.
        val (screen, url) = main.started()
        assertEquals(WebViewActivity::class.java.name, screen)
        // The signed link keeps its own query inside the viewer's url parameter.
        assertTrue(url!!.startsWith("https://docs.google.com/viewer?") &&
            android.net.Uri.parse(url).getQueryParameter("url")!!.endsWith("/files/colours.pdf?token=t1&sig=s2"))
        // A video item starts AdvancedWebViewActivity with its YouTube watch url, with no document
        // viewer in between.
        main.findViewById<RecyclerView>(R.id.timetableVideoRCV).itemAt(0).tap()
        assertEquals(AdvancedWebViewActivity::class.java.name to "https://www.youtube.com/watch?v=colours1", main.started())
    }

    @Test
    fun documentFoldersSearchAndOpenEachKindOfFile() {
        val main = signIn()
        main.openLearningTile(1)
        val folders = main.findViewById<RecyclerView>(R.id.folderListRV)
        waitFor("folders") { folders.adapter!!.itemCount == 2 }
        // "rhy" matches only "Rhymes", a case-insensitive partial match; the empty search next
        // restores both folders.
        main.search("rhy")
        waitFor("search") { folders.adapter!!.itemCount == 1 && folders.itemAt(0).text(R.id.folderNameTV) == "Rhymes" }
        main.search("")
        waitFor("all folders") { folders.adapter!!.itemCount == 2 }
        folders.itemAt(0).tap()
        waitFor("documents") { main.findViewById<RecyclerView>(R.id.documentPdfRV).adapter!!.itemCount == 1 }
        // Folder 0 after clearing the search is Worksheets, and its screen splits files into pdf,
        // video and image lists, each tested below.
        assertEquals("Worksheets", main.findViewById<TextView>(R.id.titleTV).text.toString())
        main.findViewById<RecyclerView>(R.id.documentPdfRV).itemAt(0).tap()
        assertEquals(WebViewActivity::class.java.name, main.started().first)
        main.findViewById<RecyclerView>(R.id.documentVideoRV).itemAt(0).tap()
        assertEquals(AdvancedWebViewActivity::class.java.name, main.started().first)
        // An image opens a FullScreenImageDialogFragment in the current screen's child fragment
        // manager, not a new activity.
        main.findViewById<RecyclerView>(R.id.documentImgRV).itemAt(0).tap()
        idle()
        assertNotNull(main.screen().childFragmentManager.findFragmentByTag("FullScreenImageDialogFragment"))
    }

    @Test
    fun theGlobalWebViewLoadsItsUrlWithoutTheTitleBar() {
        val main = signIn()
        // Dashboard tile 4 is the newsletter list, which must show three entries before one is
        // opened.
        main.findViewById<RecyclerView>(R.id.dashboardRV).itemAt(4).tap()
        val newsletters = main.findViewById<RecyclerView>(R.id.newsletterListRV)
        waitFor("newsletters") { newsletters.adapter!!.itemCount == 3 }
        newsletters.itemAt(0).findViewById<View>(R.id.seeMoreTV).tap()
        idle()
        assertTrue(main.screen() is WebViewFragment)
        // The expected url swaps schoolapis/parentsapi/ in baseUrl for files/newsletter1.html, so
        // a base of host/schoolapis/parentsapi/ gives host/files/newsletter1.html.
        assertEquals(server.baseUrl.replace("schoolapis/parentsapi/", "files/newsletter1.html"),
            shadowOf(main.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // The title bar stays hidden for this fragment.
        assertEquals(View.GONE, main.findViewById<View>(R.id.titleLL).visibility)
    }
}
