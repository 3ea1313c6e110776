/*
 * Wraps a plain Dialog showing a progress layout that is full-width, undimmed and
 * transparent-backed, built once in init and reused for every show. show, hide and destroy act
 * only when the showing state calls for it and swallow any exception, and setText changes the
 * message only while the dialog is visible.
 */
package com.renvefen.montana.attoutils.customviews.dialogs

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.renvefen.montana.attoutils.R

class ProgressIndicator(context: Context) {

    var dialog: Dialog

    init {
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.layout_progress_indicator)

        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Clears dimming so the screen behind keeps its normal brightness.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Back or an outside tap dismisses it by default; cancelable changes this.
        dialog.setCancelable(true)
    }

    fun cancelable(isCancelable: Boolean) {
        dialog.setCancelable(isCancelable)
    }

    fun show() {
        try {
            if (!dialog.isShowing) {
                dialog.show()
            }
        } catch (ignored: Exception) {
        }
    }

    fun hide() {
        try {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    fun destroy() {
        try {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    fun setText(message: String) {
        // Text set while the dialog is hidden is dropped, not kept for the next show.
        if (dialog.isShowing) {
            dialog.findViewById<TextView>(R.id.progressTextTV).text = message
        }
    }
}
