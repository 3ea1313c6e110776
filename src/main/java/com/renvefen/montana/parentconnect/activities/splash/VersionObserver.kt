/*
 * Makes an observer for the version-list request. Loading shows progress only if showProgress is
 * true. Success passes the list, which may be null, to showAppUpdateAlert. Error and session
 * timeout show the splash error screen.
 */
package com.renvefen.montana.parentconnect.activities.splash

import androidx.lifecycle.Observer
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.Status
import com.renvefen.montana.parentconnect.models.AppVersion

/**
 * Hands the version list to the splash screen, or shows its offline dialog when the request fails.
 */
fun versionObserver(showProgress: Boolean, activity: SplashActivity) = Observer<Resource<List<AppVersion>>> {
    // A null resource gives a null status and falls into the empty branch, so nothing happens.
    when (it?.status) {
        Status.LOADING -> if (showProgress) activity.showProgress()
        Status.SUCCESS -> {
            activity.hideProgress()
            activity.showAppUpdateAlert(it.data)
        }
        Status.ERROR, Status.SESSION_TIMEOUT -> {
            activity.hideProgress()
            activity.showError()
        }
        else -> {
        }
    }
}
