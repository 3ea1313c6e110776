/*
 * Stateless Android helpers that read the device's ANDROID_ID setting and resolve colors,
 * drawables and HTML text, branching by API level where needed. They also build random strings
 * prefixed with the current time, which flow from generateRandomStringWithTimestamp through the
 * private generator and the shared formatter.
 */
package com.renvefen.montana.attoutils.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.text.Html
import android.text.Spanned
import androidx.appcompat.content.res.AppCompatResources
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random

object AndroidUtils {

    @SuppressLint("HardwareIds")
    fun getDeviceID(context: Context?): String {
        // A null context yields an empty string instead of a settings query.
        if (context == null)
            return ""
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }


    fun getBitmap(context: Context?) {

    }

    fun getColorValue(context: Context, color: Int): Int {
        // API 23 and up use Context.getColor; older levels fall back to the deprecated
        // Resources.getColor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getColor(color)
        } else {
            context.resources.getColor(color)
        }
    }

    fun getDrawable(context: Context, drawableRes: Int): Drawable? {
        return AppCompatResources.getDrawable(context, drawableRes)
    }

    /**
     * API 24 and up pass FROM_HTML_MODE_LEGACY; older levels use the one-argument overload.
     */
    fun getHTMLText(htmlText: String): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(htmlText)
    }


    @Suppress("SpellCheckingInspection")
    private val charPool: List<Char> = ('a'..'z') + ('A'..'Z') + ('0'..'9')

    private fun generateRandomString(length: Int = 5): String {

        // Draws one index per position, each uniform in 0 until 62 (26 lower, 26 upper, 10
        // digits); a length of 0 or less gives an empty string.
        val indices: List<Int> = (1..length)
            .map {
                Random.nextInt(
                    0,
                    charPool.size
                )
            }

        return indices
            .map { charPool[it] }
            .joinToString("")

    }

    private val SDF = SimpleDateFormat("yyyyMMddhhmmss", Locale.US)
    /**
     * Gives 14 time digits, an underscore, then length random characters, so length 5 yields 20
     * characters.
     */
    fun generateRandomStringWithTimestamp(length: Int = 5) =
        "${SDF.format(Date())}_${generateRandomString(length)}"
}
