/*
 * Shows the cameras in a grid and opens a live feed only when attendance and remaining watch time
 * allow it. refreshData fires four view-model requests, and the observers registered once store
 * the attendance result, the centre setting, the camera list and the time allowance. A tap records
 * the camera and then asks for its connection, and the connection response opens the player.
 * viewFeed needs both the stored camera and the centre setting, so both must be set before the
 * connection arrives. Remaining time is read from CameraFeedPrefManager on start and after each
 * allowance update.
 */
package com.renvefen.montana.parentconnect.fragments.camerafeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.customviews.ConfirmationAlertDialog
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.AndroidUtils
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.videoplayer.VideoPlayerActivity
import com.renvefen.montana.parentconnect.adapters.CameraListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.Camera
import com.renvefen.montana.parentconnect.models.CameraConnection
import com.renvefen.montana.parentconnect.models.CenterCameraSetting
import com.renvefen.montana.parentconnect.sharedprefs.CameraFeedPrefManager

class CameraFeedFragment : BaseFragment(), ListItemClickListener<Camera> {

    private val viewModel : CameraFeedFragmentViewModel by viewModels { viewModelFactory }

    /**
     * Lazy, so the dialog is built from the activity only on first use, after the fragment is
     * attached.
     */
    private val cctVPolicyDialog : ConfirmationAlertDialog by lazy { ConfirmationAlertDialog(requireActivity()) }

    /**
     * The camera tapped last; viewFeed pairs it with the connection response that comes later.
     */
    private var camera: Camera? = null
    internal var centerCameraSetting: CenterCameraSetting? = null
    /**
     * False until an attendance response arrives, so taps before then show errMsg, which is still
     * null.
     */
    internal var viewCamera = false
    internal var errMsg: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_camera_feed, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onStart() {
        super.onStart()
        // Redraws from stored values each time the screen becomes visible again.
        refreshTime()
    }

    override fun initUI() {
        super.initUI()
        requireView().findViewById<RecyclerView>(R.id.feedListRV).apply {
            // Three columns per row.
            layoutManager = GridLayoutManager(this@CameraFeedFragment.context, 3)
            adapter = CameraListAdapter(this@CameraFeedFragment)
        }
        requireView().findViewById<AppCompatButton>(R.id.viewPolicyBTN).setOnClickListener { showPolicy() }
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        viewModel.apply {

            // Viewing is allowed only when the attendance response carries data; otherwise the
            // server's message is what a tap shows.
            checkAttendanceResponse.observe(this@CameraFeedFragment, Observer {
                viewCamera = it.data != null
                errMsg = it.message
            })
            // The centre has one camera setting: the first entry of the list.
            centerCameraSettingsResponse.observe(this@CameraFeedFragment, Observer { centerCameraSetting = it.data?.firstOrNull() })
            // The emitted value is ignored; populateList reads the LiveData's current value
            // instead.
            getCamaraListResponse.observe(this@CameraFeedFragment, Observer { populateList() })
            // The student's allowance is stored, so the time left shows and the feed can count it down.
            cumulativeSettingsResponse.observe(this@CameraFeedFragment, Observer {
                it.data?.let { pref -> CameraFeedPrefManager.saveUserCameraPref(context, pref) }
                refreshTime()
            })
            getCameraConnectionResponse.observe(this@CameraFeedFragment, Observer { it.data?.let { connection -> viewFeed(connection) } })

        }

        // Requests start only after every observer is attached.
        refreshData()
    }

    override fun initData() {
        super.initData()
        // Does nothing if the list has not arrived yet; the list observer fills it later.
        populateList()
    }

    internal fun populateList() {
        viewModel.getCamaraListResponse.value?.data?.let {
            (requireView().findViewById<RecyclerView>(R.id.feedListRV).adapter as CameraListAdapter).setList(it)
        }
    }

    internal fun showPolicy() {
        cctVPolicyDialog.showConfirmationDialog(
            getString(R.string.view_feed_policy),
            getString(R.string.feed_policy),
            getString(R.string.close)
        )
    }

    internal fun viewFeed(cameraConnection: CameraConnection) {
        // If the activity, camera or centre setting is null, nothing opens and no message is
        // shown.
        activity?.let { activity ->
            camera?.let { camera ->
                centerCameraSetting?.let { cameraSetting ->
                    VideoPlayerActivity.openScreen(activity, camera, cameraConnection, cameraSetting)
                }
            }
        }
    }

    fun refreshTime() {
        context?.let {
            requireView().findViewById<AppCompatTextView>(R.id.remainingTimeTV).apply {
                // Fills the string with the remaining seconds and the maximum seconds, each
                // formatted by DateTimeUtil.getTimeString.
                text = getString(
                    R.string.available_view_time,
                    DateTimeUtil.getTimeString(CameraFeedPrefManager.getWatchTimeInSecond(it)),
                    DateTimeUtil.getTimeString(CameraFeedPrefManager.getMaxCumulativeTimeInSecond(it))
                )
            }
        }
    }

    override fun refreshData() {
        super.refreshData()
        viewModel.apply {
            checkAttendance()
            centerCameraSettings()
            cumulativeSettings(AndroidUtils.getDeviceID(context))
            getCamaraList()

            // Shows the stored allowance at once, before the cumulative response replaces it.
            refreshTime()
        }
    }

    override fun onListItemClicked(
        obj: Camera,
        position: Int,
        action: Int
    ) {
        if (viewCamera) {
            // Only exactly zero blocks viewing; with a null centre setting, the tap does nothing
            // silently.
            if (CameraFeedPrefManager.getWatchTimeInSecond(requireContext()) == 0L) {
                showMessage(getString(R.string.exhausted_time))
            } else if (centerCameraSetting != null) {
                // Set before the request so viewFeed finds it when the connection arrives; a null
                // cameraId sends no request.
                camera = obj
                obj.cameraId?.let { cameraId -> viewModel.getCameraConnection(cameraId) }
            }
        } else
            showMessage(errMsg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the dialog together with the view, because the dialog holds the activity.
        cctVPolicyDialog.destroyDialog()
    }

}
