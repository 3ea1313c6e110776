/*
 * Builds OkHttp multipart request bodies for uploads. A file part is wrapped in a
 * CountingRequestBody, and its byte counts become a progress fraction. That fraction is posted to
 * the main thread and reaches the given NetworkBoundResource through uploadProgress. String fields
 * get a plain request body of their own.
 */
package com.renvefen.montana.parentconnect.di.util

import android.os.Handler
import android.os.Looper
import com.renvefen.montana.attoutils.utils.getMimeType
import com.renvefen.montana.parentconnect.api.CountingRequestBody
import com.renvefen.montana.parentconnect.api.NetworkBoundResource
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

object MultipartFileHelper {
    /**
     * key becomes the form field name, and the part's filename is the last path segment taken from
     * File.name.
     */
    fun <T> createMultipartBody(key: String, filePath: String, emitter: NetworkBoundResource<T, T>): MultipartBody.Part {
        val file = File(filePath)
        return MultipartBody.Part.createFormData(key, file.name, createCountingRequestBody(file,emitter))
    }
    private fun<T>  createCountingRequestBody(file: File, emitter: NetworkBoundResource<T, T>): RequestBody {
        val requestBody = createRequestBody(file)
        return CountingRequestBody(requestBody, object : CountingRequestBody.Listener {
            override fun onRequestProgress(bytesWritten: Long, contentLength: Long) {
                // The 1.0 factor forces floating-point division, so 512 of 2048 bytes gives 0.25
                // instead of an integer 0.
                val progress = 1.0 * bytesWritten / contentLength
                    // Progress is reported on the main thread
                    Handler(Looper.getMainLooper()).post {
                        emitter.uploadProgress(progress)
                    }
                }
        })
    }
    private fun createRequestBody(file: File): RequestBody {
        // The media type comes from the file's detected MIME type, and the file's bytes form the
        // body.
        return RequestBody.create(MediaType.parse(file.getMimeType()), file)
    }
    fun createStringRequestBody(str: String): RequestBody {
        return RequestBody.create(MediaType.parse("multipart/form-data"), str)
    }
}
