/*
 * Watches the close-request reply and shows its message only on error or session timeout. Loading
 * and success change nothing, and the progress indicator is never touched here.
 */
package com.renvefen.montana.parentconnect.activities.videoplayer

import androidx.lifecycle.Observer
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.Status

/**
 * Reports the answer to closing the camera request; a refusal is shown to the user.
 */
class DeleteCameraRequestObserver(private val activity: VideoPlayerActivity) : Observer<Resource<String>> {
    override fun onChanged(resource: Resource<String>?) {
        // A null resource matches neither status, so it is ignored.
        if (resource?.status == Status.ERROR || resource?.status == Status.SESSION_TIMEOUT)
            activity.showMessage(resource.message)
    }
}
