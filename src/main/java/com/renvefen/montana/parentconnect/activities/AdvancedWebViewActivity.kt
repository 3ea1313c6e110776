/*
 * Opens through the shared WebViewActivity.open helper with its own class. It changes the web
 * view's media and chrome settings before the base class loads the page.
 */
package com.renvefen.montana.parentconnect.activities

import android.app.Activity
import android.webkit.WebChromeClient

/**
 * The web view for video and audio: media may start without a tap and can go full screen.
 */
class AdvancedWebViewActivity : WebViewActivity() {

    companion object {
        fun navigate(activity: Activity?, url: String, title: String?) {
            open(activity, AdvancedWebViewActivity::class.java, url, title)
        }
    }

    /**
     * The settings go before super.initUI so they are already in place when load starts the page.
     */
    override fun initUI() {
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.webChromeClient = WebChromeClient()
        super.initUI()
    }
}
