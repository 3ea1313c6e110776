/*
 * Starts other apps from an Activity: the dialer with a number filled in, a send screen with
 * optional recipients, subject and attachment, and this app's store listing; it also builds an
 * embeddable viewer URL for a PDF. Dialing and email start only when some installed activity
 * resolves the intent, and every failure is printed and swallowed, so callers get neither a result
 * nor an error. Rating tries the market scheme first and falls back to the web store page.
 */
package com.renvefen.montana.attoutils.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.content.ContextCompat

object IntentUtil {

    /**
     * ACTION_DIAL only fills the number into the dialer; the user still has to place the call.
     */
    fun callPhone(activity: Activity, mobile: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$mobile")
            // When no installed app handles the intent, nothing happens and the caller is not
            // told.
            if (intent.resolveActivity(activity.packageManager) != null) {
                ContextCompat.startActivity(activity, intent, null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun composeEmail(activity: Activity, addresses: Array<String>, subject: String = "", attachment: Uri? = null) {

        try {
            val intent = Intent(Intent.ACTION_SEND)
            // With a wildcard type, any app that accepts ACTION_SEND can be offered, not only mail
            // clients.
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_EMAIL, addresses)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            if (attachment != null) {
                intent.putExtra(Intent.EXTRA_STREAM, attachment)
            }
            if (intent.resolveActivity(activity.packageManager) != null) {
                ContextCompat.startActivity(activity, intent, null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getPdfDriveEmbeddedUrl(pdfUrl: String): String {
        // pdfUrl is encoded, so its own query stays part of it: "a.pdf?t=1" gives
        // "...viewer?url=a.pdf%3Ft%3D1&embedded=true".
        return "https://docs.google.com/viewer?url=${Uri.encode(pdfUrl)}&embedded=true"
    }

    fun rateApp(activity: Activity) {
        try {
            // Only ActivityNotFoundException, thrown when no app handles market links, triggers
            // the web fallback. Any other exception from this first attempt propagates to the
            // caller.
            activity.startActivity(rateIntentForUrl(activity, "market://details"))
        } catch (e: ActivityNotFoundException) {
            try {
                activity.startActivity(rateIntentForUrl(activity, "https://play.google.com/store/apps/details"))
            } catch (e1: Exception) {
                e1.printStackTrace()
            }

        }

    }

    private fun rateIntentForUrl(activity: Activity, url: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, activity.packageName)))
        // NO_HISTORY keeps the store page off the back stack once it is left, so returning to this
        // app does not land on it again.
        var flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags = flags or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        } else {
            @Suppress("DEPRECATION")
            flags = flags or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
        }
        intent.addFlags(flags)
        return intent
    }
}
