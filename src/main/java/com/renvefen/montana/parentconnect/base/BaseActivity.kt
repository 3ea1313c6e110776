/*
 * A subclass sets its content view and then calls init. init runs initUI, initData and
 * initObservers in that order, so observers are attached after the views and first data are set
 * up. Each hook, and the progress pair, does nothing unless overridden. The ViewModel factory is
 * created on first use from the application.
 */
package com.renvefen.montana.parentconnect.base

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.renvefen.montana.attoutils.customviews.ConfirmationAlertDialog
import com.renvefen.montana.attoutils.utils.showToast

/**
 * Base of every screen: builds the ViewModels through one factory and runs the init steps in order.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Throws ClassCastException if the application object is not a MontanaApp.
     */
    val viewModelFactory: BaseViewModelFactory by lazy { BaseViewModelFactory(application as MontanaApp) }

    /**
     * The confirmation dialog a screen shows, kept so a second one is not stacked over it.
     */
    var alert: ConfirmationAlertDialog? = null

    fun init() {
        initUI()
        initData()
        initObservers()
    }

    open fun initUI() {}

    open fun initData() {}

    open fun initObservers() {}

    open fun showProgress() {}

    open fun hideProgress() {}

    // A null message shows nothing.
    fun showMessage(message: String?) {
        message?.let { showToast(it) }
    }

    fun hideKeyboard() {
        // Falls back to the decor view when nothing has focus, so there is always a window token
        // to pass.
        val view = currentFocus ?: window.decorView
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
