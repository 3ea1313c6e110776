/*
 * Asks the user to rate the app at most once every three days, unless they chose Never.
 * showDialog() keeps a timestamp and a never-show flag in the AppPref preference file and decides
 * whether to prompt. The ConfirmationAlertDialog reports button presses back through the three
 * callbacks below.
 */
package com.renvefen.montana.parentconnect.dialogs

import com.renvefen.montana.attoutils.customviews.ConfirmationAlertDialog
import com.renvefen.montana.attoutils.utils.IntentUtil
import com.renvefen.montana.attoutils.utils.PreferenceManager
import com.renvefen.montana.parentconnect.base.BaseActivity

class RateAppAlertDialog(private val activity: BaseActivity) :
        ConfirmationAlertDialog.DialogClickListener {

    companion object {
        private const val SHARED_PREFERENCES_FILENAME = "AppPref"

        private const val SHOW_TIME = "shown_at"
        private const val NEVER_SHOW = "never_show"
    }

    private val alert by lazy { ConfirmationAlertDialog(activity, this) }

    fun show() {
        if (showDialog() && !alert.isShowing()) {
            alert.showConfirmationDialog("Rate this app!",
                    "Dear Parent,\nRate our efforts on Google Play Store!\nThank You!", "Rate Now",
                    noBtnTxt = "Later", neutralBtnTxt = "Never")
        }
    }

    private fun showDialog(): Boolean {
        if (!PreferenceManager.getBooleanForKey(activity, SHARED_PREFERENCES_FILENAME,
                        NEVER_SHOW, false)) {
            // A missing timestamp is stored as now, so the first prompt comes three days later.
            val time = PreferenceManager.getLongForKey(activity, SHARED_PREFERENCES_FILENAME,
                    SHOW_TIME, -1L).takeIf { it >= 0 } ?: System.currentTimeMillis().also {
                PreferenceManager.saveLongForKey(activity, SHARED_PREFERENCES_FILENAME, SHOW_TIME, it)
            }
            // The interval is 259,200,000 ms. If the stored time is T, a call at T plus one day
            // returns false; a call just after T plus three days returns true and stores the
            // current time, starting the next three-day wait.
            if (System.currentTimeMillis() > time + 3 * 24 * 60 * 60 * 1000) {   //3 days later
                PreferenceManager.saveLongForKey(activity, SHARED_PREFERENCES_FILENAME, SHOW_TIME,
                        System.currentTimeMillis())
                return true
            }
        }
        return false
    }

    override fun yesClicked() {
        IntentUtil.rateApp(activity)
    }

    /**
     * Once this flag is true, showDialog() returns false without reading the timestamp.
     */
    override fun neutralButtonClicked() {
        PreferenceManager.saveBooleanForKey(activity, SHARED_PREFERENCES_FILENAME, NEVER_SHOW, true)
    }

    /**
     * Later does nothing; the timestamp was already renewed when the prompt was shown.
     */
    override fun noClicked() {
    }

}
