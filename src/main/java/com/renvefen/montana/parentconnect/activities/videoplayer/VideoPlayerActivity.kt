/*
 * Plays a camera stream through LibVLC on a SurfaceView and counts down the viewer's remaining
 * watch time once per second. openScreen packs the Camera, CameraConnection and
 * CenterCameraSetting into the intent, and the lazy properties read them back. initUI must have
 * built the player before onStart, which dereferences it with !!. onStart attaches the video
 * output, starts playback, listens for layout changes and starts the timer. VLC reports frame
 * geometry to onNewVideoLayout, which resizes the surface, and closeFeed reports the times to the
 * view model and finishes.
 */
package com.renvefen.montana.parentconnect.activities.videoplayer

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.activity.viewModels

import com.renvefen.montana.attoutils.customviews.ConfirmationAlertDialog
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.base.BaseActivity
import com.renvefen.montana.parentconnect.models.Camera
import com.renvefen.montana.parentconnect.models.CameraConnection
import com.renvefen.montana.parentconnect.models.CenterCameraSetting
import com.renvefen.montana.parentconnect.sharedprefs.CameraFeedPrefManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.actvity_video_player.*

import org.videolan.libvlc.IVLCVout
import org.videolan.libvlc.LibVLC
import org.videolan.libvlc.Media
import org.videolan.libvlc.MediaPlayer

class VideoPlayerActivity : BaseActivity(), IVLCVout.OnNewVideoLayoutListener {

    private val viewModel: VideoPlayerActivityViewModel by viewModels<VideoPlayerActivityViewModel> { viewModelFactory }

    // video layout reported by VLC
    private var mVideoWidth = 0
    private var mVideoVisibleWidth = 0
    private var mVideoVisibleHeight = 0
    /**
     * The sample aspect ratio is the fraction mVideoSarNum/mVideoSarDen, and equal values mean
     * square pixels.
     */
    private var mVideoSarNum = 0
    private var mVideoSarDen = 0
    /**
     * Counts seconds since the timer first started and is only written to the log.
     */
    private var streamTime: Long = 0

    /**
     * Holds the seconds left to watch and can fall below zero, so closeFeed sends "0" in that
     * case.
     */
    private var remainingTime: Long = 0

    private var libVLC: LibVLC? = null
    private var mediaPlayer: MediaPlayer? = null
    private var videoSurface: SurfaceView? = null
    private var videoView: View? = null

    /**
     * Created in onStart and set to null in onStop, so every start registers one fresh listener.
     */
    private var onLayoutChangeListener: View.OnLayoutChangeListener? = null
    /**
     * Holds the full decoded height, which pairs with mVideoWidth rather than the visible height.
     */
    private var videoHeight = 0

    /**
     * The dialog is built on first use; only "Yes" acts, by closing the feed.
     */
    private val confirmationAlertDialog by lazy {
        ConfirmationAlertDialog(activity = this, listener = object : ConfirmationAlertDialog.DialogClickListener {
            override fun yesClicked() {
                closeFeed()
            }

            override fun neutralButtonClicked() {}

            override fun noClicked() {}
        })
    }

    private val handler = Handler()
    /**
     * Posted by the layout listener so that resizing runs after the current layout pass.
     */
    private var mRunnable: Runnable = Runnable { updateVideoSurfaces() }

    /**
     * Casting null to a non-null type throws, so the screen needs all three extras, as openScreen
     * supplies them.
     */
    private val camera by lazy { intent.getParcelableExtra<Parcelable>(BundleData.CAMERA.field) as Camera }
    private val cameraConnection by lazy { intent.getParcelableExtra<Parcelable>(BundleData.CAMERA_CONNECTION.field) as CameraConnection }
    private val cameraSetting by lazy { intent.getParcelableExtra<Parcelable>(BundleData.CAMERA_SETTING.field) as CenterCameraSetting }
    /**
     * Each subscription starts a new count at 0 and ticks every second on the main thread, so UI
     * can be updated in the consumer.
     */
    private val observer by lazy {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * clear() disposes the subscriptions but leaves the container usable, so startTimer can add a
     * new one after onStop and onStart.
     */
    private val disposable by lazy { CompositeDisposable() }

    companion object {

        private const val TAG = "VideoPlayerActivity"

        private const val SURFACE_FILL = 2
        private const val SURFACE_16_9 = 3
        private const val SURFACE_4_3 = 4
        private const val SURFACE_ORIGINAL = 5
        private const val CURRENT_SIZE = 0
        private const val SURFACE_BEST_FIT = 0
        private const val SURFACE_FIT_SCREEN = 1

        fun openScreen(activity: Activity
                       , camera: Camera
                       , cameraConnection: CameraConnection
                       , centerCameraSetting: CenterCameraSetting) {
            val intent = Intent(activity, VideoPlayerActivity::class.java)
            intent.putExtra(BundleData.CAMERA.field, camera)
            intent.putExtra(BundleData.CAMERA_CONNECTION.field, cameraConnection)
            intent.putExtra(BundleData.CAMERA_SETTING.field, centerCameraSetting)
            activity.startActivity(intent)
        }

        enum class BundleData(val field: String) {
            CAMERA("camera"),
            CAMERA_CONNECTION("cameraConnection"),
            CAMERA_SETTING("cameraSetting")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.actvity_video_player)
        init()
    }

    override fun initUI() {
        super.initUI()
        // These options select OpenSL ES audio, H.264 decoding through avcodec, RTSP over TCP,
        // 2000 ms file caching and verbose logging to vlc-log.txt.
        val args = arrayListOf(
                "--aout=opensles",
                "--audio-time-stretch",
                "-vvv",
                "--aout=opensles",
                "--avcodec-codec=h264",
                "--file-logging",
                "--logfile=vlc-log.txt",
                "--rtsp-tcp",
                "--file-caching=2000"
        )
        libVLC = LibVLC(this, args)
        mediaPlayer = MediaPlayer(libVLC)
        // A ViewStub removes itself from the hierarchy when inflated, so this can only succeed
        // once per activity.
        videoSurface = findViewById<ViewStub>(R.id.surface_stub).inflate() as SurfaceView
        videoView = videoSurface
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.run {
            deleteCameraRequestResponse.observe(this@VideoPlayerActivity, DeleteCameraRequestObserver(this@VideoPlayerActivity))
            insertRemainingTimeResponse.observe(this@VideoPlayerActivity, InsertRemainingTimeObserver(false, this@VideoPlayerActivity))
        }
    }

    override fun initData() {
        super.initData()
        // without a stored remaining time, start from the maximum viewing time (minutes to seconds)
        if (cameraConnection.remainingtime == 0L) {
            var time = 0L
            try {
                time = (cameraSetting.maxViewingTiming?.toLong() ?: 0) * 60
            } catch (e: Exception) {
                e.printStackTrace()
            }
            remainingTime = time
        } else {
            remainingTime = cameraConnection.remainingtime
        }
    }

    override fun onStart() {
        super.onStart()
        val vout: IVLCVout = mediaPlayer!!.vlcVout
        videoSurface?.run {
            vout.setVideoView(this)
        }
        // Passing this as the listener is what makes VLC call onNewVideoLayout when the frame size
        // is known.
        vout.attachViews(this)
        try {
            // The URL is trimmed before parsing, and any failure while building the media is
            // swallowed, so play() still runs below.
            val media = Media(libVLC, Uri.parse(camera.url?.trim()))
            media.setHWDecoderEnabled(true, false)
            // 150 ms of network caching and the disabled clock options keep latency low for a live
            // feed.
            media.addOption(":network-caching=" + 150)
            media.addOption(":clock-jitter=0")
            media.addOption(":clock-synchro=0")
            mediaPlayer?.media = media
            // The player keeps the media it was given, so this local handle is released.
            media.release()
        } catch (e: Exception) {
        }
        mediaPlayer?.play()
        if (onLayoutChangeListener == null) {
            // Only a real change of bounds schedules a resize, and removing the runnable before
            // posting merges several changes into one resize.
            onLayoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom->
                if (left != oldLeft
                        || top != oldTop
                        || right != oldRight
                        || bottom != oldBottom) {
                    handler.removeCallbacks(mRunnable)
                    handler.post(mRunnable)
                }
            }
        }
        videoSurfaceFrameFL.addOnLayoutChangeListener(onLayoutChangeListener)

        // Each onStart adds a new timer subscription, and onStop clears it, so only one ticks at a
        // time.
        startTimer()
    }

    /**
     * displayW and displayH are ignored; clearing the aspect ratio and setting scale 0 lets VLC
     * fit the video to the window itself.
     */
    private fun changeMediaPlayerLayout(displayW: Int, displayH: Int) {
        mediaPlayer?.aspectRatio = null
        mediaPlayer?.scale = 0f
    }

    /**
     * Handle resize of the surface
     */
    private fun updateVideoSurfaces() {
        val sw = window.decorView.width
        val sh = window.decorView.height

        // sanity check
        if (sw * sh == 0) {
            Log.e(TAG, "Invalid surface size")
            return
        }
        // VLC is told the full decor view size, not the size of the frame.
        mediaPlayer?.vlcVout?.setWindowSize(sw, sh)
        val layoutParams = videoView!!.layoutParams
        // Until onNewVideoLayout supplies sizes, one factor is 0, so the surface and frame fill
        // the window.
        if (mVideoWidth * videoHeight == 0) {
            /* Video size not known yet: fill the frame and let the MediaPlayer place the video */
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            videoView?.layoutParams = layoutParams
            var layoutParams1 = videoSurfaceFrameFL.getLayoutParams()
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT
            videoSurfaceFrameFL.setLayoutParams(layoutParams1)
            changeMediaPlayerLayout(sw, sh)
            return
        }else{
            if(layoutParams.width == layoutParams.height && layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT){
                mediaPlayer?.setAspectRatio(null)
                mediaPlayer?.setScale(0f)
            }
        }

        // get screen size
        var dw = sw.toDouble()
        var dh = sh.toDouble()
        val isPortrait = this@VideoPlayerActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        // The dimensions are swapped when they disagree with the orientation, so a portrait screen
        // reported as 1920x1080 becomes dw 1080, dh 1920.
        if (sw > sh && isPortrait || sw < sh && !isPortrait) {
            dw = sh.toDouble()
            dh = sw.toDouble()
        }

        // compute the aspect ratio
        val ar: Double

        // For example, 1280x720 visible with SAR 1:1 gives 1.778, and 1440x1080 with SAR 4:3 gives
        // 1440*4/3/1080 = 1.778.
        if(mVideoSarDen == mVideoSarNum){
            ar = mVideoVisibleWidth.toDouble() / mVideoVisibleHeight
        }else{
            ar = mVideoVisibleWidth.toDouble() * mVideoSarNum / mVideoSarDen / mVideoVisibleHeight
        }

            val dd =  dh
        // A screen narrower than the video is letterboxed: 1080/1920 = 0.5625 < 1.778, so dh =
        // 1080/1.778 = 607.5 and dw stays 1080; otherwise the width is reduced.
        if ((dw / dd) < ar) {
            dh = dw / ar
        } else {
            dw = dd * ar
        }
        // The surface is scaled by full/visible size, so cropped edges fall outside the frame; for
        // example, a height of 1088 with 1080 visible gives ceil(607.5*1088/1080) = 612.
        layoutParams.width = Math.ceil(dw * mVideoWidth / mVideoVisibleWidth).toInt()
        layoutParams.height = Math.ceil(dh * videoHeight / mVideoVisibleHeight).toInt()

        videoView?.layoutParams = layoutParams

        val layoutParams1 = videoSurfaceFrameFL.getLayoutParams()
        // The frame takes the floored visible size, which is at most that of the surface inside
        // it.
        layoutParams1.width = Math.floor(dw).toInt()
        layoutParams1.height = Math.floor(dh).toInt()
        videoSurfaceFrameFL.setLayoutParams(layoutParams1)

        videoView?.invalidate()
    }

    private fun startTimer() {
        disposable.add(observer.subscribe(object : Consumer<Long> {
            override fun accept(t: Long?) {
                Log.d(TAG, "startTimer $streamTime $remainingTime")
                streamTime += 1
                remainingTime -= 1
                timeTV.text = DateTimeUtil.getTimeString(remainingTime)
                val updateWatchTimeInSeconds = CameraFeedPrefManager.getUpdateWatchTimeInSeconds(this@VideoPlayerActivity)
                // The feed closes when the stored counter is 0 or less or remainingTime reaches 0;
                // for example, remainingTime 1 becomes 0 on the next tick and closes.
                if (updateWatchTimeInSeconds > 0 && remainingTime > 0) {
                    // The warning appears only on the tick when the stored counter is exactly 20.
                    if(updateWatchTimeInSeconds == 20L)
                        showMessage("You have only 20 seconds of viewing time for today")
                } else {
                    // call close feed
                    closeFeed()
                }

                if (updateWatchTimeInSeconds != 0L && updateWatchTimeInSeconds % 10 == 0L) {
                    // send the watch time whenever the counter is a multiple of 10
                    updateRemainingWatchTime()
                }

            }
        }))
    }

    /**
     * The value sent is the stored watch time from preferences, not remainingTime.
     */
    private fun updateRemainingWatchTime() {
        val expireTime = CameraFeedPrefManager.getWatchTimeInSecond(this@VideoPlayerActivity)
        viewModel.insertRemainingTime(expireTime.toString())
    }

    internal fun closeFeed() {
        // Stopping the resize runnable and the timer first prevents another tick from calling
        // closeFeed again before finish() takes effect.
        handler.removeCallbacks(mRunnable)
        disposable.clear()
        updateRemainingWatchTime()
        viewModel.deleteCameraRequest(if (remainingTime < 0) "0" else "$remainingTime")
        finish()
    }

    /**
     * super is not called, so leaving the screen by back press goes only through the dialog's
     * "Yes".
     */
    override fun onBackPressed() {
        confirmationAlertDialog.showConfirmationDialog("Are you sure you want to stop viewing the camera feed"
                , null, "Yes", false, "No", null)
    }

    override fun onStop() {
        super.onStop()
        if (onLayoutChangeListener != null) {
            videoSurfaceFrameFL.removeOnLayoutChangeListener(onLayoutChangeListener)
            onLayoutChangeListener = null
        }

        if (mediaPlayer != null) {
            mediaPlayer?.stop()
        }
        // This pairs with attachViews in onStart, and clearing the timer keeps remainingTime, so
        // the countdown resumes on the next start.
        mediaPlayer?.vlcVout?.detachViews()
        disposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released before the LibVLC instance it was created from.
        if (mediaPlayer != null) {
            mediaPlayer?.release()
        }
        if (libVLC != null) {
            libVLC?.release()
        }
        mediaPlayer = null
        libVLC = null
        disposable.clear()
    }

    /**
     * VLC calls this with the decoded and visible sizes and the pixel aspect, and the surface is
     * resized right away with them.
     */
    override fun onNewVideoLayout(vlcVout: IVLCVout, width: Int, height: Int, visibleWidth: Int, visibleHeight: Int, sarNum: Int, sarDen: Int) {
        mVideoWidth = width
        videoHeight = height
        mVideoVisibleWidth = visibleWidth
        mVideoVisibleHeight = visibleHeight
        mVideoSarNum = sarNum
        mVideoSarDen = sarDen
        updateVideoSurfaces()
    }
}
