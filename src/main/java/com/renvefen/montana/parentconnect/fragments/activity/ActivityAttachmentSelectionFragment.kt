/*
 * Shows a bottom sheet of attachment choices and passes the picked FilePicker.DocType to the
 * ActivityDetailsFragment that hosts it as parent fragment. The choices are camera, gallery image,
 * PDF, audio, notes and link. Each option first closes the sheet and then calls selectFile on that
 * parent, while cancel only closes it. The sheet keeps no state. It must be shown through the
 * companion show() with a fragment manager owned by an ActivityDetailsFragment, because only then
 * does the parent lookup succeed.
 */
package com.renvefen.montana.parentconnect.fragments.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentManager
import com.renvefen.montana.attoutils.utils.FilePicker
import com.renvefen.montana.parentconnect.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ActivityAttachmentSelectionFragment : BottomSheetDialogFragment() {

    /**
     * Resolves the host through parentFragment. The as? cast gives null when the sheet was added
     * through an activity's fragment manager or by a fragment of another type.
     */
    private fun getActivityDetailsFragment(): ActivityDetailsFragment? =
        parentFragment as? ActivityDetailsFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_activity_attachment_selection,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each row maps to exactly one DocType: the gallery row asks for IMAGE and the document
        // row for PDF. The ids must exist in the inflated layout, or findViewById yields null and
        // setting the listener throws.
        requireView().findViewById<LinearLayout>(R.id.cameraLL).setOnClickListener { makeSelection(FilePicker.DocType.CAMERA) }
        requireView().findViewById<LinearLayout>(R.id.galleryLL).setOnClickListener { makeSelection(FilePicker.DocType.IMAGE) }
        requireView().findViewById<LinearLayout>(R.id.selectDocumentLL).setOnClickListener { makeSelection(FilePicker.DocType.PDF) }
        requireView().findViewById<LinearLayout>(R.id.selectAudioLL).setOnClickListener { makeSelection(FilePicker.DocType.AUDIO) }
        requireView().findViewById<LinearLayout>(R.id.selectNoteseLL).setOnClickListener { makeSelection(FilePicker.DocType.NOTES) }
        requireView().findViewById<LinearLayout>(R.id.selectLinkLL).setOnClickListener { makeSelection(FilePicker.DocType.LINK) }

        requireView().findViewById<AppCompatButton>(R.id.cancelBTN).setOnClickListener {
            dismiss()
        }
    }

    /**
     * The sheet is dismissed before the choice is passed on. When no ActivityDetailsFragment is
     * found, the choice is dropped and no message is shown.
     */
    private fun makeSelection(docType: FilePicker.DocType) {
        dismiss()
        getActivityDetailsFragment()?.selectFile(docType)
    }

    companion object {
        /**
         * Shows this bottom sheet using the given fragment manager.
         */
        fun show(
            fragmentManager: FragmentManager
        ) {
            // The fixed tag lets findFragmentByTag locate the sheet later. show() returns Unit, so
            // returning its result changes nothing.
            return ActivityAttachmentSelectionFragment().show(
                fragmentManager,
                "ActivityAttachmentSelectionFragment"
            )
        }
    }
}
