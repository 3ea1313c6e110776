/*
 * Tracks the watch-time request. Loading shows progress only when showProgress is true. Error and
 * session timeout hide progress and show the message. Every other status, including success and a
 * null resource, just hides progress.
 */
package com.renvefen.montana.parentconnect.activities.videoplayer

import androidx.lifecycle.Observer
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.Status

/**
 * Reports the answer to a watch-time update; a refusal is shown to the user.
 */
class InsertRemainingTimeObserver(private val showProgress: Boolean, private val activity: VideoPlayerActivity) :
    Observer<Resource<String>> {
    override fun onChanged(resource: Resource<String>?) {
        when (resource?.status) {
            Status.LOADING -> if (showProgress) activity.showProgress()
            Status.ERROR, Status.SESSION_TIMEOUT -> {
                activity.hideProgress()
                activity.showMessage(resource.message)
            }
            else -> activity.hideProgress()
        }
    }
}
