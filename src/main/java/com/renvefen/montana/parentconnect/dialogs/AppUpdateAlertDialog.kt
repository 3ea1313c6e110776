/*
 * Shows the prompt to update the app from the splash screen, with defaults that make it
 * non-cancellable and offer three choices. Update opens the store through IntentUtil and closes
 * the activity, Close App only closes it, and Skip continues to the login screen. destroyDialog()
 * lets the host dismiss the prompt if it is visible.
 */
package com.renvefen.montana.parentconnect.dialogs

import androidx.appcompat.app.AlertDialog
import com.renvefen.montana.attoutils.utils.IntentUtil
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.splash.SplashActivity

class AppUpdateAlertDialog(private val activity: SplashActivity) {

    private var dialog: AlertDialog? = null

    fun showConfirmationDialog(title: String = activity.getString(R.string.app_name),
                               yesBtnTxt: String = "Update Now",
                               message: String = "You are using older version of ${activity.getString(
                                   R.string.app_name)}. Please update to explore new features.",
                               isCancellable: Boolean = false,
                               noBtnTxt: String? = "Close App",
                               neutralBtnTxt: String? = "Skip") {

        // A second call while the prompt is visible returns early, so these dialogs never stack.
        if (dialog?.isShowing == true) return

        val builder = AlertDialog.Builder(activity, R.style.AppTheme_Dialog)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(yesBtnTxt) { _, _ ->
            IntentUtil.rateApp(activity)
            activity.finish()
        }

        // Passing null for noBtnTxt or neutralBtnTxt leaves that button out of the dialog.
        noBtnTxt?.let {
            builder.setNegativeButton(it) { _, _ ->
                activity.finish()
            }
        }

        neutralBtnTxt?.let {
            builder.setNeutralButton(it) { _, _ ->
                activity.openLoginScreen()
            }
        }

        dialog = builder.create()
        dialog?.setCancelable(isCancellable)

        // Any exception from show() is only printed, and the prompt is then not displayed.
        try {
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun destroyDialog() {
        if (isShowing()) {
            dialog?.dismiss()
        }
    }

    private fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }
}
