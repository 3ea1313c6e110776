package com.renvefen.montana.attoutils.utils

import android.net.Uri
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.renvefen.montana.attoutils.R
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ReturnMode
import com.esafirm.imagepicker.model.Image
import com.robertlevonyan.components.picker.ItemModel
import com.robertlevonyan.components.picker.PickerDialog

import io.reactivex.subjects.PublishSubject

import java.io.File

/**
 * Each loader shows placeholder while loading, when the load fails, when the source is null or 0,
 * and when starting the load throws.
 */
object ImageUtility {

    /**
     * Kept so onPermissionsResult can reach the dialog opened last; each captureCameraVideo call
     * replaces it.
     */
    var pickerDialog: PickerDialog? = null

    fun showImage(imageView: ImageView, url: String?, placeHolder: Int = R.drawable.ic_img_placeholder) {

        try {
            if (url != null) {
                val options = getRequestOptions(placeHolder)

                Glide.with(imageView.context)
                    .load(url)
                    .apply(options)
                    .into(imageView)

            } else {
                imageView.setImageResource(placeHolder)
            }
        } catch (ex: Exception) {
            // Glide.with throws when the view's context is a destroyed activity; the placeholder
            // is shown instead.
            ex.printStackTrace()
            imageView.setImageResource(placeHolder)
        }
    }

    fun showImage(imageView: ImageView, icon: Int, placeHolder: Int = R.drawable.ic_img_placeholder) {

        try {
            // 0 is never a valid resource id, so it means no icon.
            if (icon != 0) {
                val options = getRequestOptions(placeHolder)

                Glide.with(imageView.context)
                    .load(icon)
                    .apply(options)
                    .into(imageView)

            } else {
                imageView.setImageResource(placeHolder)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            imageView.setImageResource(placeHolder)
        }
    }

    fun showImage(imageView: ImageView, uri: Uri?, placeHolder: Int = R.drawable.ic_img_placeholder) {

        try {
            if (uri != null) {
                val options = getRequestOptions(placeHolder)

                Glide.with(imageView.context)
                    .load(uri)
                    .apply(options)
                    .into(imageView)

            } else {
                imageView.setImageResource(placeHolder)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            imageView.setImageResource(placeHolder)
        }
    }

    fun showCircleImage(imageView: ImageView, url: String?, placeHolder: Int = R.drawable.ic_img_placeholder) {

        try {
            if (url != null) {
                val options = getRequestOptions(placeHolder)
                // Replaces the centerInside set by getRequestOptions, so the image fills the view
                // and is cropped instead of fitted.
                options.centerCrop()

                Glide.with(imageView.context)
                    .load(url)
                    .apply(options)
                    .into(imageView)

            } else {
                imageView.setImageResource(placeHolder)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            imageView.setImageResource(placeHolder)
        }
    }

    /**
     * The same drawable is used while loading and on error. centerInside scales the image down to
     * fit without cropping.
     */
    private fun getRequestOptions(placeHolder: Int = R.drawable.ic_img_placeholder): RequestOptions {
        val options = RequestOptions()
        options.placeholder(placeHolder)
        options.error(placeHolder)
        options.centerInside()
        return options
    }

    fun pickSingleImage(fragment: Fragment) {
        // ReturnMode.ALL returns as soon as one image is picked or captured, with no confirm step.
        ImagePicker.create(fragment)
            .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
            .folderMode(true) // folder mode
            .toolbarFolderTitle("Folder") // folder selection title
            .toolbarImageTitle("Tap to select") // image selection title
            .single() // single mode
            .showCamera(true) // show camera or not
            .imageDirectory("Camera")   // directory name for captured image
            .theme(R.style.AppTheme_ImagePicker)
            .enableLog(true) // enabling log
            .start() // start image picker activity
    }

    fun pickSingleImageFromGallery(fragment: Fragment){

        // Same as pickSingleImage but without the camera tile, so only existing images can be
        // chosen.
        ImagePicker.create(fragment)
            .returnMode(ReturnMode.ALL) // set whether pick and / or camera action should return immediate result or not.
            .folderMode(true) // folder mode
            .toolbarFolderTitle("Folder") // folder selection title
            .toolbarImageTitle("Tap to select") // image selection title
            .single() // single mode
            .showCamera(false) // show camera or not
            .imageDirectory("Camera")   // directory name for captured image
            .theme(R.style.AppTheme_ImagePicker)
            .enableLog(true) // enabling log
            .start() // start image picker activity
    }

    fun pickCameraImages(fragment: Fragment) {
        ImagePicker.cameraOnly()
            .start(fragment)
    }

    fun pickCameraImagesWithVideo(fragment: Fragment) {
        // No returnMode, single or multi mode, or limit is set here, so the picker's own defaults
        // apply.
        ImagePicker.create(fragment)
            .folderMode(false) // set folder mode
            .includeVideo(true)
            .start()
    }

    fun pickMultipleImages(fragment: Fragment, selImages: ArrayList<Image> = ArrayList(), showCamera : Boolean = true) {
        // ReturnMode.NONE keeps the picker open until the user confirms, so several items, up to
        // 10, can be chosen.
        ImagePicker.create(fragment)
            .returnMode(ReturnMode.NONE) // set whether pick and / or camera action should return immediate result or not.
            .folderMode(true) // folder mode
            .toolbarFolderTitle("Folder") // folder selection title
            .toolbarImageTitle("Tap to select") // image selection title
            .multi() // multi mode
            .limit(10) // max images can be selected
            .showCamera(showCamera) // show camera or not
            .imageDirectory("Camera")   // directory name for captured image
            .exclude(selImages) // exclude already selected images
            .theme(R.style.AppTheme_ImagePicker)
            .enableLog(true) // enabling log
            .start() // start image picker activity
    }

    fun pickMultipleImagesWithVideo(fragment: Fragment, selImages: ArrayList<Image> = ArrayList(), showCamera : Boolean = true) {
        ImagePicker.create(fragment)
            .returnMode(ReturnMode.NONE) // set whether pick and / or camera action should return immediate result or not.
            .folderMode(true) // folder mode
            .toolbarFolderTitle("Folder") // folder selection title
            .toolbarImageTitle("Tap to select") // image selection title
            .multi() // multi mode
            .includeVideo(true)
            .limit(10) // max images can be selected
            .showCamera(showCamera) // show camera or not
            .imageDirectory("Camera")   // directory name for captured image
            .exclude(selImages) // exclude already selected images
            .theme(R.style.AppTheme_ImagePicker)
            .enableLog(true) // enabling log
            .start() // start image picker activity
    }

    /**
     * A PublishSubject does not replay, so subscribe right after this returns, before the dialog
     * closes. It emits at most one Image and always completes, never errors.
     */
    fun captureCameraVideo(fragment: Fragment): PublishSubject<Image> {

        pickerDialog = PickerDialog.Builder(fragment)
            .setTitle("Camera")
            .setItems(
                arrayListOf(
                    ItemModel(12),
                    ItemModel(10)
                )
            )
            .setListType(1, 2)
            .setDialogStyle(20)
            .create()

        val subject = PublishSubject.create<Image>()

        // resolve the picked uri to a file and emit it as an Image, then complete
        pickerDialog?.setPickerCloseListener { type, uri ->

            try {

                // With a detached fragment the context is null, path is null and File(path)
                // throws, so the subject completes with no item.
                val context = fragment.context
                val path = if (context != null) {
                    FilePicker.getFilePath(context, uri)
                } else {
                    null
                }

                val file = File(path)

                // The id is the capture time in milliseconds.
                val image = Image(System.currentTimeMillis(), file.name, file.path)

                subject.onNext(image)

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on success and on failure alike, so subscribers are always released; a
                // failure shows only as completion without onNext.
                subject.onComplete()
            }
        }

        pickerDialog?.show()

        return subject
    }

    /**
     * Forwards to the dialog opened last; does nothing if none has been created.
     */
    fun onPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        pickerDialog?.onPermissionsResult(requestCode, permissions, grantResults)
    }
}
