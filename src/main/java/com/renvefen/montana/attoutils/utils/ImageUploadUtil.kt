/*
 * Copies an image into the TempFiles cache folder and shrinks the copy until it is at most 1 MiB,
 * while other files pass through unchanged. getCompressed gets a temp file from FileUploadUtil,
 * sorts the path by its extension's MIME type, and sends images to doCompress. doCompress
 * repeatedly decodes with a size-based sample size and re-encodes, falling back to the input file
 * when decoding or I/O fails.
 */
package com.renvefen.montana.attoutils.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.MimeTypeMap

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object ImageUploadUtil {

    /**
     * Type codes shared by getUploadMimeType and getCompressionType; other marks files that skip
     * compression.
     */
    private const val jpgType = 1
    private const val jpegType = 2
    private const val pngType = 3
    private const val other = 9999
    private const val SIZE_LIMIT = 1024 * 1024

    /**
     * getCompressed is used to check and apply necessary action to image files
     * to strip them to their corresponding size limit. The size limit may differ
     * depending on their context(image/video)
     */
    fun getCompressed(context: Context?, path: String): File {

        if (context == null)
            throw NullPointerException("Context must not be null.")

        val fileName = FileUploadUtil.getTempFileName(path)
        val filePath = FileUploadUtil.getFilePath(context, fileName)

        val fileType = getUploadMimeType(path)

        // Non-images come back as the original file, not as a cache copy.
        return if (fileType == other)
            File(path)
        else
            doCompress(File(path), filePath, fileType)
    }

    private fun getUploadMimeType(path: String): Int {

        var mimeType: Int

        if (getMimeType(path)?.contains("image") == true) {

            // Images other than JPEG or PNG get jpgType, so they are re-encoded as JPEG.
            mimeType = jpgType

            when (getMimeType(path)) {
                "image/jpeg" -> mimeType = jpegType
                "image/png" -> mimeType = pngType
            }

        } else
            mimeType = other

        return mimeType
    }

    /**
     * Uses only the extension, so a path with no known extension gives null.
     */
    fun getMimeType(path: String): String? {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(path).extension)
    }

    private fun doCompress(input: File, output: File, fileType: Int): File {

        try {

            val requestSize = SIZE_LIMIT

            // Overwrites any existing temp file; a copy already within the limit is returned
            // without re-encoding.
            input.copyTo(output, true)

            // Each pass decodes the previous pass's output, so the file keeps shrinking until it
            // fits.
            while (output.length() > requestSize) {

                val options = BitmapFactory.Options()

                options.inSampleSize = getSampleSize(output.length())

                val streamIn = FileInputStream(output)
                val bitmap = BitmapFactory.decodeStream(streamIn, null, options)
                streamIn.close()
                // An image that cannot be decoded is returned as it was picked.
                if (bitmap == null) return input

                val streamOut = FileOutputStream(output)
                bitmap.compress(getCompressionType(fileType), 100, streamOut)
                streamOut.close()

                bitmap.recycle()
            }

            return output

        } catch (e: Exception) {
            e.printStackTrace()
            return input
        }

    }

    private fun getCompressionType(fileType: Int): Bitmap.CompressFormat {
        return when (fileType) {
            jpegType -> Bitmap.CompressFormat.JPEG
            pngType -> Bitmap.CompressFormat.PNG
            else -> Bitmap.CompressFormat.JPEG
        }
    }

    /**
     * Integer MiB count, e.g. 3 MiB gives 3 and sample size 2, 10 MiB gives 8, and 200 MiB gives
     * 200.
     */
    private fun getSampleSize(fileSize: Long): Int {

        val sizeInMB = fileSize / SIZE_LIMIT

        return when (sizeInMB) {
            in 0..4 -> 2
            in 5..8 -> 4
            in 9..16 -> 8
            in 17..32 -> 16
            in 33..64 -> 32
            in 65..128 -> 64
            else -> sizeInMB.toInt()
        }
    }

}
