/*
 * Is started through open, which carries the address and title as intent extras. onCreate sets the
 * layout and title, then runs the BaseActivity init chain, and that chain's initUI reads the
 * address and loads it. Subclasses adjust the web view in their own initUI before calling super.
 */
package com.renvefen.montana.parentconnect.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.base.BaseActivity

/**
 * Shows a page or a document inside the app.
 */
open class WebViewActivity : BaseActivity() {

    companion object {
        const val URL = "url"
        const val TITLE = "title"

        fun navigate(activity: Activity?, url: String, title: String?) {
            open(activity, WebViewActivity::class.java, url, title)
        }

        /**
         * Takes the screen class so each subclass's navigate can start itself. A null activity
         * starts nothing.
         */
        internal fun open(activity: Activity?, screen: Class<out WebViewActivity>, url: String, title: String?) {
            activity?.startActivity(Intent(activity, screen).putExtra(URL, url).putExtra(TITLE, title))
        }

        /** Loads the page in the view itself, with its scripts on. */
        fun load(webView: WebView, url: String) {
            webView.settings.javaScriptEnabled = true
            // A plain WebViewClient makes link taps load inside this view instead of being handed
            // to another app.
            webView.webViewClient = WebViewClient()
            webView.loadUrl(url)
        }
    }

    /**
     * Looked up on every access, so it works only after setContentView has run.
     */
    val webView: WebView get() = findViewById(R.id.webView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_web_view)
        title = intent.getStringExtra(TITLE)
        init()
    }

    override fun initUI() {
        super.initUI()
        // A missing address extra loads an empty string.
        load(webView, intent.getStringExtra(URL) ?: "")
    }
}
