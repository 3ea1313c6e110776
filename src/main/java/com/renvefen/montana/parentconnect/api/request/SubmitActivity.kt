/*
 * Bundles a student activity submission: the activity id for the header, the file type, comment
 * and optional content for the body, and picked images. getUploadFileMap compresses the images
 * into files keyed file[0], file[1] and so on.
 */
package com.renvefen.montana.parentconnect.api.request

import android.content.Context

import com.renvefen.montana.attoutils.utils.FileUploadUtil
import com.renvefen.montana.attoutils.utils.ImageUploadUtil
import com.esafirm.imagepicker.model.Image
import com.google.gson.annotations.SerializedName

import java.io.File
import java.util.LinkedHashMap

data class SubmitActivity(
    val context: Context,
    val fileList: List<Image>,
    val header: Header,
    val body: Body,
) {

    data class Header(
        @SerializedName("activityid")
        val activityId: String,
    )

    data class Body(
        @SerializedName("file_type")
        val file_type: String,
        @SerializedName("student_activity_comment")
        val comment: String,
        @SerializedName("content")
        val content: String? = null,
    )

    /**
     * Returns null as soon as any compressed image exceeds the size limit. An image with a null
     * path, or whose compression throws, is skipped without taking an index, so the keys stay
     * consecutive.
     */
    fun getUploadFileMap(): LinkedHashMap<String, File>? {
        val fileMap = LinkedHashMap<String, File>()
        var counter = 0
        fileList.forEach { image ->
            try {
                image.path?.let {
                    ImageUploadUtil.getCompressed(context, it).let { file ->
                        fileMap["file[$counter]"] = file
                        ++counter
                        if (FileUploadUtil.doesFileSizeLimitExceeds(file)) return null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return fileMap
    }
}
