/*
 * Wraps an AlertDialog built for the given activity so a caller can show a confirmation with up to
 * three buttons and get the taps through a replaceable listener. showConfirmationDialog builds and
 * shows a new dialog only when none is visible. It stores the dialog in the field that isShowing
 * and destroyDialog both read. Buttons whose text is null are left out.
 */
package com.renvefen.montana.attoutils.customviews

import android.app.Activity
import android.view.Window

import androidx.appcompat.app.AlertDialog

import com.renvefen.montana.attoutils.R

class ConfirmationAlertDialog(
    private val activity: Activity,
    var listener: DialogClickListener? = null
) {
    /**
     * Null until the first show, then replaced on each new show, so only the latest dialog can be
     * queried or dismissed.
     */
    private var dialog: AlertDialog? = null

    fun showConfirmationDialog(
        title: String? = null,
        message: String? = null,
        yesBtnTxt: String = activity.getString(R.string.ok),
        isCancellable: Boolean = true,
        noBtnTxt: String? = null,
        neutralBtnTxt: String? = null
    ) {
        // A call made while a dialog is visible is ignored, along with its new texts.
        if (!isShowing()) {
            val dialogBuilder = AlertDialog.Builder(activity, R.style.AppTheme_Dialog)
            dialogBuilder.setTitle(title)
            dialogBuilder.setMessage(message)
            // The listener is read when the button is tapped, so a listener assigned after showing
            // still receives the tap.
            dialogBuilder.setPositiveButton(yesBtnTxt) { _, _ ->
                listener?.yesClicked()
            }
            noBtnTxt?.let { strNoTxt ->
                dialogBuilder.setNegativeButton(strNoTxt) { _, _ ->
                    listener?.noClicked()
                }
            }
            neutralBtnTxt?.let { strNeutralBtnTxt ->
                dialogBuilder.setNeutralButton(strNeutralBtnTxt) { _, _ ->
                    listener?.neutralButtonClicked()
                }
            }
            dialog = dialogBuilder.create()
            // Hide the title bar when no title is given
            title?.let { } ?: dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog?.setCancelable(isCancellable)
            // If show throws, the exception is only printed and the dialog field stays set without
            // being visible.
            try {
                dialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun destroyDialog() {
        if (isShowing()) {
            dialog?.dismiss()
        }
    }

    fun isShowing(): Boolean = dialog?.isShowing ?: false

    interface DialogClickListener {
        fun yesClicked()
        fun noClicked()
        fun neutralButtonClicked()
    }
}
