/*
 * Tests the notice tabs, newsletters and gallery, reached through dashboard positions 5, 4 and 3
 * or a navigation action. The notice test checks the tabs made from communication types, a
 * rotation, attachments in WebViewFragment, a search kept across tabs and images shown full
 * screen.
 */
package com.renvefen.montana.parentconnect

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.renvefen.montana.parentconnect.fragments.home.HomeFragmentDirections
import com.renvefen.montana.parentconnect.fragments.broadcast.notice.NoticeListFragment
import com.renvefen.montana.parentconnect.fragments.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BroadcastTest : AppTest() {

    @Test
    fun noticesHaveATabPerTypeKeepTheSearchAndOpenAttachments() {
        var main = signIn()
        main.findViewById<RecyclerView>(R.id.dashboardRV).itemAt(5).tap()
        val pager = main.findViewById<ViewPager>(R.id.listVP)
        // One tab per communication type; the server has two, Circulars first.
        waitFor("tabs") { pager.adapter!!.count == 2 }
        assertEquals("Circulars", pager.adapter!!.getPageTitle(0))
        // Finds the list of the resumed tab, the one on show; it is looked up anew each call
        // because a rotation replaces the fragments and a tab change moves which one is resumed.
        fun notices() = main.screen().childFragmentManager.fragments.filterIsInstance<NoticeListFragment>()
            .first { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.noticeListRV)
        waitFor("circulars") { notices().adapter!!.itemCount == 2 }
        // A rotation recreates the tabs, which still know their notice type.
        main = recreated()
        waitFor("circulars after a rotation") { notices().adapter!!.itemCount == 2 }
        // The PDF link opens in WebViewFragment inside the app.
        notices().itemAt(0).findViewById<View>(R.id.viewPdfTV).tap()
        idle()
        assertTrue(main.screen() is WebViewFragment)
        // The signed link keeps its own query inside the viewer's url parameter.
        assertTrue(android.net.Uri.parse(main.screen().requireArguments().getString("url")).getQueryParameter("url")!!
            .endsWith("/files/holiday.pdf?token=t1&sig=s2"))
        main.onBackPressed()
        idle()

        // Back returns to the notices, which load again.
        waitFor("circulars again") { notices().adapter!!.itemCount == 2 }
        main.search("sports")
        // No circular matches sports.
        waitFor("search") { notices().adapter!!.itemCount == 0 }
        main.findViewById<ViewPager>(R.id.listVP).currentItem = 1
        // The query stays set when the events tab becomes current, and it matches one event there.
        waitFor("search kept on the events tab") { notices().adapter!!.itemCount == 1 }
        notices().itemAt(0).findViewById<View>(R.id.imageIM).tap()
        idle()
        // The full screen image dialog lives in the tab fragment's own child manager, not the
        // screen's.
        assertNotNull(main.screen().childFragmentManager.fragments.filterIsInstance<NoticeListFragment>().first { it.isResumed }
            .childFragmentManager.findFragmentByTag("FullScreenImageDialogFragment"))
    }

    @Test
    fun noticesOpenOnTheTabAskedFor() {
        val main = signIn()
        // Argument 1 selects the second tab, events.
        NavHostFragment.findNavController(main.screen()).navigate(HomeFragmentDirections.actionHomeFragmentToBroadcastListFragment(1))
        waitFor("tabs") { main.findViewById<ViewPager>(R.id.listVP).adapter?.count == 2 }
        // The tabs load first; the pager then moves to the requested tab.
        waitFor("events tab") { main.findViewById<ViewPager>(R.id.listVP).currentItem == 1 }
    }

    @Test
    fun newslettersOpenTheirPdfAndCovers() {
        val main = signIn()
        main.findViewById<RecyclerView>(R.id.dashboardRV).itemAt(4).tap()
        val list = main.findViewById<RecyclerView>(R.id.newsletterListRV)
        // Three newsletters; the cover opens full screen and the PDF opens in WebViewFragment.
        waitFor("newsletters") { list.adapter!!.itemCount == 3 }
        assertEquals("Newsletter 1", list.itemAt(0).text(R.id.titleTV))
        list.itemAt(0).findViewById<View>(R.id.newsletterImageIM).tap()
        idle()
        assertNotNull(main.screen().childFragmentManager.findFragmentByTag("FullScreenImageDialogFragment"))
        list.itemAt(0).findViewById<View>(R.id.viewPdfTV).tap()
        idle()
        assertTrue(main.screen() is WebViewFragment)
    }

    @Test
    fun galleryOpensAnAlbumByDateAndAnImageFullScreen() {
        val main = signIn()
        main.findViewById<RecyclerView>(R.id.dashboardRV).itemAt(3).tap()
        val albums = main.findViewById<RecyclerView>(R.id.folderListRV)
        waitFor("albums") { albums.adapter!!.itemCount == 2 }
        albums.itemAt(0).tap()
        val dates = main.findViewById<RecyclerView>(R.id.imageListRV)
        // The album has two date rows, each holding a nested image list.
        waitFor("images") { dates.adapter!!.itemCount == 2 }
        assertEquals("Annual day", main.findViewById<TextView>(R.id.titleTV).text.toString())
        val images = dates.itemAt(0).findViewById<RecyclerView>(R.id.imagesRV)
        assertEquals(2, images.adapter!!.itemCount)
        // Tapping an image in a nested list opens the full screen dialog in the screen's child
        // manager.
        images.itemAt(1).tap()
        idle()
        assertNotNull(main.screen().childFragmentManager.findFragmentByTag("FullScreenImageDialogFragment"))
    }
}
