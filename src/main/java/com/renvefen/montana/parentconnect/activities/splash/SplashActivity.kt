/*
 * Launch screen that requests app version records once observers are set up, then either prompts
 * for an update or opens login. initObservers subscribes to the view model's response, fires the
 * request and builds the retry listener. Empty data or a parse failure goes to showError, whose
 * dialog retries the request or closes the app.
 */
package com.renvefen.montana.parentconnect.activities.splash

import android.os.Bundle
import androidx.activity.viewModels
import com.renvefen.montana.attoutils.customviews.ConfirmationAlertDialog
import com.renvefen.montana.attoutils.customviews.ConfirmationAlertDialog.DialogClickListener
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.login.LoginActivity
import com.renvefen.montana.parentconnect.base.BaseActivity
import com.renvefen.montana.parentconnect.dialogs.AppUpdateAlertDialog
import com.renvefen.montana.parentconnect.models.AppVersion
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager

class SplashActivity : BaseActivity() {

    /* Variables */
    private var confirmationAlertDialog: ConfirmationAlertDialog? = null
    /**
     * Lateinit: showError hands it to the dialog, so initObservers must have assigned it before
     * the first showError call.
     */
    private lateinit var dialogClickListener: DialogClickListener
    private val appUpdateAlertDialog = AppUpdateAlertDialog(this)
    private val viewModel: SplashActivityViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        init()
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.getAppVersionsResponse.observe(this, versionObserver(false,this))
        viewModel.getAppVersions()
        dialogClickListener = object : DialogClickListener {
            override fun yesClicked() {
                viewModel.getAppVersions()
            }

            override fun noClicked() {

            }

            override fun neutralButtonClicked() {
                finish()
            }
        }
    }

    /* Open login screen */
    fun openLoginScreen() {
        LoginActivity.openScreen(this)
        finish()
    }

    /* Show app update alert */
    fun showAppUpdateAlert(list: List<AppVersion>?) {
        if (list.isNullOrEmpty()) {
            showError()
        } else {
            // Only the first record is used; further entries are ignored.
            val appVersion = list[0]

            try {
                // A null field counts as 0, while a non-numeric string makes toInt throw
                // NumberFormatException, which the catch below turns into showError.
                val minVersion = appVersion.minVersion?.toInt() ?: 0
                val currentVersion = appVersion.currentVersion?.toInt() ?: 0
                val forceLogout = appVersion.forceLogout == "true"

                // minVersion is checked first: minVersion 18 with forceLogout "true" logs out and
                // shows the update dialog, minVersion 10 with currentVersion 20 only shows the
                // dialog, and both at or below 17 fall through to login.
                if (minVersion > 17) {
                    if (forceLogout) {
                        LoginUserPrefManager.logout(this@SplashActivity)
                    }
                    appUpdateAlertDialog.showConfirmationDialog()
                } else if (currentVersion > 17) {
                    appUpdateAlertDialog.showConfirmationDialog()
                } else {
                    // Here logout also needs the stored version to be below 17: stored 15 logs
                    // out, stored 17 does not, and login opens either way.
                    if (forceLogout && LoginUserPrefManager.getVersion(this@SplashActivity) < 17) {
                        LoginUserPrefManager.logout(this@SplashActivity)
                    }
                    openLoginScreen()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                showError()
            }
        }
    }

    /* Show error */
    fun showError() {
        // Created once and reused on every later error.
        if (confirmationAlertDialog == null) {
            confirmationAlertDialog = ConfirmationAlertDialog(this, dialogClickListener)
        }
        val msg1 = "You seem to be offline!"
        val msg2 = "Please check your internet connection."
        val yesButtonText = getString(R.string.retry)
        val noButtonText: String? = null
        val neutralButtonText = "Close App"
        confirmationAlertDialog?.showConfirmationDialog(msg1, msg2, yesButtonText, false, noButtonText, neutralButtonText)
    }

    override fun onDestroy() {
        super.onDestroy()
        appUpdateAlertDialog.destroyDialog()
        confirmationAlertDialog?.destroyDialog()
    }
}
