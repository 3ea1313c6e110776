package com.renvefen.montana.attoutils.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object FileUploadUtil {

    /**
     * Clears temp Uploaded files, which is stored in context
     */
    fun clearCache(context: Context) {
        try {
            // The external cache is preferred, with the internal cache used when it is null. This
            // is the same folder getFilePath writes to, so every temp copy is removed.
            val cacheDir = context.externalCacheDir ?: context.cacheDir
            val filePath = cacheDir!!.absolutePath + "/TempFiles"
            File(filePath).deleteRecursively()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * getTempFileName builds a random temporary file name that keeps the extension of the given path.
     */
    fun getTempFileName(path: String): String {
        val fileName = AndroidUtils.generateRandomStringWithTimestamp()
        val dotIndex = path.lastIndexOf(".").takeIf { it > path.lastIndexOf("/") } ?: -1
        // The extension keeps its dot, so "a/b.pdf" gives ".pdf". A last segment without a dot
        // gives no extension.
        val ext = if (dotIndex >= 0) path.substring(dotIndex) else ""
        return fileName + ext
    }

    /**
     * getFilePath returns a file with the given name inside the TempFiles cache folder,
     * creating the folder if needed.
     */
    fun getFilePath(context: Context, fileName: String): File {
        val cacheDir = context.externalCacheDir ?: context.cacheDir
        val folder = File(cacheDir!!.absolutePath + "/TempFiles")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return File(folder, fileName)
    }

    fun getTempFileUrl(activity: Activity, uri: Uri): File? {
        // The Uri path is used only to keep its extension. The contents are read through the
        // content resolver.
        val fileName = getTempFileName(uri.path ?: "")
        val filePath = getFilePath(activity, fileName)
        try {
            val inputStream = activity.contentResolver.openInputStream(uri)
            Log.e("InputStream Size", "Size " + inputStream)
            // The buffer is never smaller than DEFAULT_BUFFER_SIZE, and available() can only
            // enlarge it. A null stream still produces an empty file, and that file is returned.
            val buf = ByteArray((inputStream?.available() ?: 0).coerceAtLeast(DEFAULT_BUFFER_SIZE))
            val out = FileOutputStream(filePath)
            var len = inputStream?.read(buf) ?: -1
            while (len != -1) {
                out.write(buf, 0, len)
                len = inputStream?.read(buf) ?: -1
            }
            Log.e("File Size", "Size " + filePath.length())
            inputStream?.close()
            out.close()
            Log.e("File Path", "Path " + filePath.path)
            Log.e("File Size", "Size " + filePath.length())
            return filePath

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * doesFileSizeLimitExceeds is used to validate size limit
     * since documents has their limitations, based on their type.
     * if exceeds, returns true otherwise false.
     */
    fun doesFileSizeLimitExceeds(file: File): Boolean {
        var isLimitExceeded: Boolean
        try {
            val fileType = ImageUploadUtil.getMimeType(file.path)
            val videoLimit = 20
            val imageLimit = 10
            // Limits are in MB: 20 for video mime types and 10 for everything else, including
            // unknown extensions. For example, a 15 MB video passes but a 15 MB image exceeds the
            // limit.
            val fileSizeLimit = if (fileType != null && fileType.contains("video")) videoLimit else imageLimit

            isLimitExceeded = false

            // A missing file counts as within the limit. Any exception counts as exceeded.
            if (file.exists())
                isLimitExceeded = (file.length() / (1024.0 * 1024.0)) > fileSizeLimit

            Log.d("FileSize", file.name + " >> " + file.length() / (1024.0 * 1024.0) + " mb")

        } catch (e: Exception) {
            isLimitExceeded = true
        }

        return isLimitExceeded
    }

}
