package com.renvefen.montana.attoutils.utils

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

import androidx.fragment.app.FragmentActivity

import com.esafirm.imagepicker.model.Image
import com.greentoad.turtlebody.docpicker.DocPicker
import com.greentoad.turtlebody.docpicker.core.DocPickerConfig

import io.reactivex.Observable

import kotlin.random.Random

object FilePicker {

    enum class DocType { CAMERA, IMAGE, PDF, AUDIO, NOTES, LINK }

    /**
     * Only PDF and AUDIO open a picker. Every other type returns null, and a null activity also
     * returns null.
     */
    fun pickFile(activity: FragmentActivity?, docType: DocType): Observable<List<Image>>? {
        return when (docType) {
            DocType.PDF -> pickPdfFile(activity)
            DocType.AUDIO -> pickAudioFile(activity)
            else -> null
        }
    }

    /**
     * Facilitates to pick PDF files.
     */
    fun pickPdfFile(activity: FragmentActivity?): Observable<List<Image>>? {
        return pickFile(activity, "pdf")
    }

    /**
     * Facilitates to pick Audio files.
     */
    private fun pickAudioFile(activity: FragmentActivity?): Observable<List<Image>>? {
        return pickFile(activity, "audio")
    }

    /**
     * Returns [Observable], which contains List of images.
     * @param activity Activity to pick a file.
     * @param docType Ext/Mime type of the document.
     * @return [Observable]
     */
    fun pickFile(activity: FragmentActivity?, docType: String = "pdf"): Observable<List<Image>>? {
        if (activity == null)
            return null

        // Single selection with a confirmation dialog. docType is the only extension argument, for
        // example "pdf" or "audio".
        val config = DocPickerConfig()
            .setShowConfirmationDialog(true)
            .setAllowMultiSelection(false)
            .setExtArgs(arrayListOf(docType))

        return DocPicker.with(activity)
            .setConfig(config)
            .onResult()
            .map { uris ->
                uris.map {
                    // Each picked Uri is copied into the TempFiles cache so the Image refers to a
                    // local file. If the copy fails, name and path become empty strings.
                    val file = FileUploadUtil.getTempFileUrl(activity, it)
                    // The id is random and is not derived from the file.
                    Image(Random.nextLong(), file?.name ?: "", file?.absolutePath ?: "")
                }
            }
    }

    /**
     * getFilePath is used to fetch the input media file's absolute path.
     */
    fun getFilePath(context: Context, uri: Uri): String? {
        var uri = uri
        var selection: String? = null
        var selectionArgs: Array<String>? = null

        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context.applicationContext, uri)) {
            if (isExternalStorageDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // External storage ids have the form "volume:relative/path". Only the part after
                // the colon is appended to the external storage root, so the volume name is
                // dropped.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
            } else if (isDownloadsDocument(uri)) {
                val id = DocumentsContract.getDocumentId(uri)
                // A numeric downloads document id is appended to the public downloads Uri, and then
                // resolved by the query below. An id with a text prefix keeps the document Uri.
                id.toLongOrNull()?.let { contentUri ->
                    uri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), contentUri)
                }
            } else if (isMediaDocument(uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                // Media ids have the form "type:number". The prefix chooses the MediaStore table
                // and the number becomes the _id argument. With an unknown prefix the Uri stays
                // unchanged, but the selection is still applied.
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]

                when (type) {
                    "image" -> uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }

                selection = "_id=?"
                selectionArgs = arrayOf(split[1])
            }
        }

        // If the query throws or returns no rows, execution falls through to uri.path.
        if ("content".equals(uri.scheme, ignoreCase = true)) {

            val projection = arrayOf(MediaStore.MediaColumns.DATA)
            var cursor: Cursor? = null
            try {
                cursor = context.contentResolver
                        .query(uri, projection, selection, selectionArgs, null)
                val column_index = cursor!!.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }

        // Fallback: returns the raw Uri path, which for a content Uri is not necessarily a file
        // system path.
        return uri.path
    }

    /**
     * Returns true if the current Uri points out to the external storage directory.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * Returns true if the current Uri points out to the downloads storage directory.
     */
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * Returns true if the current Uri points out to the media storage directory.
     */
    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

}
