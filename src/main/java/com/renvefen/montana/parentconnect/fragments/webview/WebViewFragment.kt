/*
 * Shows a web page inside the navigation graph by handing its WebView and the url argument to
 * WebViewActivity.load.
 */
package com.renvefen.montana.parentconnect.fragments.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.WebViewActivity
import com.renvefen.montana.parentconnect.base.BaseFragment

/**
 * Destination of the global web view action; loads its "url" argument.
 */
class WebViewFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.layout_web_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        // A missing url argument loads an empty string, but requireArguments throws if the
        // fragment got no arguments bundle at all.
        WebViewActivity.load(requireView().findViewById(R.id.webView), requireArguments().getString("url") ?: "")
    }
}
