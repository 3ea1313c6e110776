/*
 * On view creation, init sets up the attachment strip and buttons, registers the fragment-owned
 * observers, and requests the details for the activityId from the navigation arguments. The
 * pending reply lives in fileType, content and the adapter's list. selectFile, onActivityResult
 * and thumbnail taps change it only through setReply or clearReply, which also redraw the reply
 * summary. Submit builds a SubmitActivity from these values plus the comment. On success the reply
 * is cleared and the details are reloaded, and the detail observer refills the response texts.
 */
package com.renvefen.montana.parentconnect.fragments.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.model.Image
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.FilePicker
import com.renvefen.montana.attoutils.utils.ImageUtility
import com.renvefen.montana.attoutils.utils.getInputValue
import com.renvefen.montana.attoutils.utils.getMimeType
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.AddActivityImagesAdapter
import com.renvefen.montana.parentconnect.api.Status
import com.renvefen.montana.parentconnect.api.request.SubmitActivity
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.dialogs.NotesEditorDialog
import com.renvefen.montana.parentconnect.enums.ActivityType
import com.renvefen.montana.parentconnect.models.ActivityInfo
import io.reactivex.disposables.CompositeDisposable

/**
 * Shows one activity with the student's and teacher's responses, and sends the student's reply:
 * photos or a video, a PDF, an audio file, notes or a link, with a comment.
 */
class ActivityDetailsFragment : BaseFragment(), ListItemClickListener<Image> {

    private val viewModel: ActivityModuleViewModel by viewModels { viewModelFactory }
    /**
     * Read lazily because the arguments are only available after creation; requireArguments throws
     * if there are none.
     */
    private val activityId by lazy { ActivityDetailsFragmentArgs.fromBundle(requireArguments()).activityId }
    /**
     * Created with the fragment rather than the view, so picked files, along with fileType and
     * content, survive a view being recreated from the back stack.
     */
    private val adapter = AddActivityImagesAdapter(this)
    /**
     * Holds the file-picker subscriptions so they are dropped when the view goes.
     */
    private val disposable = CompositeDisposable()

    // The reply being prepared: its kind, its files, and its text for notes or a link.
    private var fileType = ActivityType.NONE.keyword
    /**
     * The text of a notes or link reply; null for file replies.
     */
    private var content: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_activity_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        requireView().findViewById<RecyclerView>(R.id.imagesRV).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@ActivityDetailsFragment.adapter
        }
        requireView().findViewById<AppCompatButton>(R.id.attachBTN).setOnClickListener {
            ActivityAttachmentSelectionFragment.show(childFragmentManager)
        }
        requireView().findViewById<AppCompatButton>(R.id.submitBTN).setOnClickListener {
            // Everything is read at tap time. The file list is copied, so later changes to the
            // strip do not alter a request that has already been built.
            viewModel.submitActivity(
                SubmitActivity(
                    requireContext(), ArrayList(adapter.list), SubmitActivity.Header(activityId),
                    SubmitActivity.Body(
                        fileType,
                        requireView().findViewById<AppCompatEditText>(R.id.commentET).getInputValue(),
                        content
                    )
                )
            )
        }
        // Shows any reply kept from an earlier view of this fragment.
        showReply()
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        // The fragment is the owner, so this block must run only once per instance, which
        // BaseFragment ensures. Resources without data are ignored.
        viewModel.getMyActivityDetailResponse.observe(this, Observer { resource ->
            resource?.data?.let { populateData(it) }
        })
        viewModel.submitActivityResponse.observe(this, Observer { resource ->
            when (resource?.status) {
                Status.LOADING, Status.PROGRESS -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    showMessage(resource.message)
                    // The reply is cleared before the reload, so the summary already reads "No
                    // attachment" when the new details arrive.
                    clearReply()
                    viewModel.refreshActivityDetails()
                }
                else -> {
                    hideProgress()
                    showMessage(resource?.message)
                }
            }
        })
        // Runs once per fragment instance, not per view; refreshData asks for a reload.
        viewModel.getMyActivityDetail(activityId)
    }

    override fun refreshData() {
        super.refreshData()
        viewModel.refreshActivityDetails()
    }

    private fun populateData(info: ActivityInfo) {
        requireView().apply {
            info.activityDetail?.let { detail ->
                findViewById<AppCompatTextView>(R.id.titleTVL).text = detail.activityTitle
                findViewById<AppCompatTextView>(R.id.descriptionTV).text = detail.activityDescription
                findViewById<AppCompatTextView>(R.id.postedOnTV).text = "Posted on ".plus(detail.activityDate)
                // resourceData holds several entries separated by commas. When it is null, the
                // list passed on is null.
                val resources = detail.resourceData?.split(",")
                findViewById<AppCompatImageView>(R.id.imageIM).apply {
                    ActivityHelper.showFileImage(this, detail.resourceType, detail.fileType, resources)
                    setOnClickListener {
                        ActivityHelper.openResourceFile(
                            activity, childFragmentManager, detail.resourceType ?: "", detail.fileType ?: "", resources
                        )
                    }
                }
            }
            // With a response whose message is "Done" and whose data is null, this shows the date
            // in brackets, then "Done" followed by a trailing space.
            findViewById<AppCompatTextView>(R.id.studentResponseTV).text = info.studentResponse?.let {
                "Your reply (${it.date}): ${it.message ?: ""} ${it.data ?: ""}"
            } ?: "No reply submitted yet"
            findViewById<AppCompatTextView>(R.id.teacherResponseTV).text = info.teacherResponse?.let {
                "${it.name}: ${it.message ?: ""}"
            } ?: ""
        }
    }

    /**
     * Called by the attachment sheet with the kind of file the user wants to add.
     */
    fun selectFile(docType: FilePicker.DocType) {
        when (docType) {
            // Camera results come back through onActivityResult, the same as gallery picks.
            FilePicker.DocType.CAMERA -> ImageUtility.pickCameraImages(this)
            FilePicker.DocType.IMAGE -> ImageUtility.pickMultipleImagesWithVideo(this, ArrayList(adapter.list))
            // Each PDF or audio pick replaces the whole reply with that kind and its files. The
            // subscription is kept in disposable.
            FilePicker.DocType.PDF, FilePicker.DocType.AUDIO ->
                FilePicker.pickFile(activity, docType)?.subscribe { files ->
                    setReply(if (docType == FilePicker.DocType.PDF) ActivityType.PDF else ActivityType.AUDIO, files)
                }?.let { disposable.add(it) }
            FilePicker.DocType.NOTES, FilePicker.DocType.LINK ->
                NotesEditorDialog.show(childFragmentManager, content ?: "", object : NotesEditorDialog.Listener {
                    override fun onSubmit(text: String) {
                        // A notes or link reply carries no files, so this drops any picked images
                        // or documents.
                        setReply(if (docType == FilePicker.DocType.NOTES) ActivityType.NOTES else ActivityType.LINK, listOf(), text)
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            val images = ImagePicker.getImages(data)
            // Photos add up; a single video replaces them, as a reply carries one kind of file.
            if (images.any { it.path.getMimeType().startsWith("video") }) setReply(ActivityType.VIDEO, images.take(1))
            else setReply(ActivityType.IMAGES, (if (fileType == ActivityType.IMAGES.keyword) adapter.list else listOf<Image>()) + images)
        }
        // super is called in every case, so results this code does not handle still reach the base
        // class.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Tapping a thumbnail removes that file. Removing the last one resets the reply to NONE and
     * also empties the comment box.
     */
    override fun onListItemClicked(item: Image, position: Int, action: Int) {
        adapter.removeImage(item)
        if (adapter.list.isEmpty()) clearReply() else showReply()
    }

    /**
     * Every change to the reply goes through here, so its kind, text, files and summary stay in
     * step. submitList replaces the files rather than adding to them.
     */
    private fun setReply(type: ActivityType, files: List<Image>, text: String? = null) {
        fileType = type.keyword
        content = text
        adapter.submitList(files)
        showReply()
    }

    private fun clearReply() {
        setReply(ActivityType.NONE, listOf())
        requireView().findViewById<AppCompatEditText>(R.id.commentET).setText("")
    }

    private fun showReply() {
        // For an IMAGES reply with files a.jpg and b.jpg, this shows "a.jpg, b.jpg", the default
        // separator of joinToString.
        requireView().findViewById<AppCompatTextView>(R.id.replyTV).text = when (fileType) {
            ActivityType.NONE.keyword -> "No attachment"
            ActivityType.NOTES.keyword, ActivityType.LINK.keyword -> content
            else -> adapter.list.joinToString { it.name }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose, so the same container can take subscriptions again when the
        // view is recreated.
        disposable.clear()
    }
}
