/*
 * Runs video jobs for the app. compressVideo transcodes a file to half its resolution when
 * FileUploadUtil reports it as too large, and it reports each stage through a LiveData. The
 * thumbnail helpers either turn a YouTube link into a still-image URL for an ImageView or take a
 * frame from a local file. The object keeps no state between calls, and each compression gets its
 * own LiveData.
 */
package com.renvefen.montana.attoutils.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import com.otaliastudios.transcoder.Transcoder
import com.otaliastudios.transcoder.TranscoderListener
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import com.otaliastudios.transcoder.resize.FractionResizer
import java.io.File
import java.util.regex.Pattern

object VideoUtil {

    fun init(context: Context) {
    }

    /**
     * One event of a compression run. progress is only set for IN_PROGRESS, and filePath is only
     * set for a SUCCESS that produced a new file.
     */
    data class VideoCompression(
        val status: Status, val progress: Float = 0f,
        val filePath: String? = null
    ) {
        enum class Status {
            STARTED, IN_PROGRESS, SUCCESS, FAILED
        }
    }

    /**
     * Returns at once with STARTED already set, so call it on the main thread because setting
     * value directly requires that. Later events come from the transcoder callbacks through
     * postValue. LiveData keeps only the latest value, so progress posts that arrive close
     * together can merge.
     */
    fun compressVideo(context: Context, inputPath: String): MutableLiveData<VideoCompression> {
        val videoCompressEvents: MutableLiveData<VideoCompression> = MutableLiveData()
        videoCompressEvents.value = VideoCompression(VideoCompression.Status.STARTED)
        try {
            val sourceFile = File(inputPath)
            if (FileUploadUtil.doesFileSizeLimitExceeds(sourceFile)) {
                val tempFileName: String = FileUploadUtil.getTempFileName(inputPath)
                val tempFile: File = FileUploadUtil.getFilePath(context, tempFileName)
                // FractionResizer(0.5f) scales both sides by half, so a 1920x1080 video becomes
                // 960x540.
                val strategy = DefaultVideoStrategy.Builder()
                    .addResizer(FractionResizer(0.5f))
                    .build()
                Transcoder.into(tempFile.absolutePath).addDataSource(sourceFile.absolutePath)
                    .setVideoTrackStrategy(strategy)
                    .setListener(object : TranscoderListener {
                        override fun onTranscodeProgress(progress: Double) {
                            videoCompressEvents.postValue(
                                VideoCompression(
                                    VideoCompression.Status.IN_PROGRESS, progress.toFloat()
                                )
                            )
                        }

                        // Only this event carries the path of the compressed temp file.
                        override fun onTranscodeCompleted(successCode: Int) {
                            videoCompressEvents.postValue(
                                VideoCompression(
                                    VideoCompression.Status.SUCCESS, 0f, tempFile.absolutePath
                                )
                            )
                        }

                        override fun onTranscodeCanceled() {
                            videoCompressEvents.postValue(VideoCompression(VideoCompression.Status.FAILED))
                        }

                        override fun onTranscodeFailed(exception: Throwable) {
                            videoCompressEvents.postValue(VideoCompression(VideoCompression.Status.FAILED))
                        }
                    }).transcode()
            } else {
                // Files under the limit are not transcoded, and SUCCESS is posted with a null
                // filePath.
                videoCompressEvents.postValue(VideoCompression(VideoCompression.Status.SUCCESS))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            videoCompressEvents.postValue(VideoCompression(VideoCompression.Status.FAILED))
        }
        return videoCompressEvents
    }

    fun setVideoThumbnail(
        imageView: ImageView, videoPath: String?, placeholder: Int
    ) {
        // The placeholder is set first, so paths that are not YouTube links keep it.
        imageView.setImageResource(placeholder)

        val thumbUrl = getYoutubeVideoThumbnail(videoPath)

        if (thumbUrl != null) {
            ImageUtility.showImage(imageView, thumbUrl, placeholder)
        }

    }

    // Extracts the YouTube video id from watch, embed, videos or short links
    private fun extractVideoID(videoUrl : String?) : String? {
        if (videoUrl == null)
            return null

        // The lookbehind needs one of the markers just before the match, and the id runs until the
        // first #, & or ?, so '/embed/abc123?t=5' gives 'abc123'. A marker followed at once by one
        // of those characters gives an empty match.
        val pattern =
            Pattern.compile("(?<=watch\\?v=|/videos/|embed/|youtu.be/)[^#&?]*")
        val matcher =
            pattern.matcher(videoUrl)
        if (matcher.find()) {
            return matcher.group()
        } else {
            return null
        }
    }

    fun getYoutubeVideoThumbnail(videoPath : String?) : String? {

        val videoId  = extractVideoID(videoPath)
        // Rejects the empty id that extractVideoID can return, for example from 'watch?v=&t=5'.
        if (videoId != null && videoId.isNotEmpty())
            return "http://img.youtube.com/vi/$videoId/0.jpg"

        return null
    }

    /**
     * Returns null for a null path or when reading fails. getFrameAtTime() with no time lets the
     * platform pick a representative frame.
     */
    private fun retrieveVideoThumbnail(videoFilePath: String?) : Bitmap?{

        if (videoFilePath == null)
            return null

        var retriever: MediaMetadataRetriever? = null
        var bitmap: Bitmap? = null

        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoFilePath, HashMap<String,String>())
            bitmap = retriever.getFrameAtTime()
        } catch (ex: Exception) {
            ex.printStackTrace()

        } finally {
            // Runs after failures too, so the retriever is always released.
            if (retriever != null) {
                retriever.release()
            }
        }

        return bitmap
    }

}
