/*
 * Collects images of three loan documents (PAN, Aadhar and bank statement), shows a preview of
 * each and sends their file paths through the view model. Tapping a tile records its DocType and
 * opens the image picker. onActivityResult then reads that DocType to know which path and preview
 * to fill. The submit button posts only when isValid finds all three paths, and it fills them into
 * the navigation argument object. The first response from the view model closes the screen. Saved
 * instance state carries the DocType and the paths across recreation.
 */
package com.renvefen.montana.parentconnect.fragments.feepayment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.renvefen.montana.attoutils.utils.pickSingleImage
import com.renvefen.montana.attoutils.utils.showHide
import com.renvefen.montana.attoutils.utils.showImage
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.api.request.PushLeadDocuments
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.esafirm.imagepicker.features.ImagePicker

class LoanDocumentSubmissionFragment : BaseFragment() {

    /**
     * Picked image paths, one per document. Each stays null until picked, is kept in saved state,
     * and is checked and copied out by isValid.
     */
    private var panImagePath: String? = null
    private var aadharImagePath: String? = null
    private var bankStatementImagePath: String? = null
    private val viewModel: FeePaymentViewModel by viewModels { viewModelFactory }
    /**
     * The argument is read from the navigation bundle on first use, in isValid. fromBundle throws
     * if the argument is missing or null.
     */
    private val pushLeadDocuments: PushLeadDocuments by lazy {
        LoanDocumentSubmissionFragmentArgs.fromBundle(requireArguments()).pushLeadDocuments
    }

    /**
     * Tells onActivityResult which tile a picker result belongs to. Its name is the form stored in
     * saved state.
     */
    enum class DocType {
        PAN, AADHAR, BANK
    }

    // Document whose image is currently being picked
    private var docType: DocType = DocType.PAN

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_loan_document_submission, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A screen that the system recreates, e.g. while the picker is open, keeps the tile being
        // picked for and the earlier picks.
        savedInstanceState?.let {
            // Turns the name written by onSaveInstanceState back into the enum, so a result that
            // arrives after recreation still goes to the right tile.
            docType = DocType.valueOf(it.getString("docType")!!)
            panImagePath = it.getString("panImagePath")
            aadharImagePath = it.getString("aadharImagePath")
            bankStatementImagePath = it.getString("bankStatementImagePath")
        }
        init()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onViewCreated.
        outState.putString("docType", docType.name)
        outState.putString("panImagePath", panImagePath)
        outState.putString("aadharImagePath", aadharImagePath)
        outState.putString("bankStatementImagePath", bankStatementImagePath)
    }

    override fun initUI() {
        super.initUI()
        // Each tile sets docType before opening the picker; without this, the image would land in
        // the last tile picked for.
        view!!.findViewById<FrameLayout>(R.id.panCardFL).setOnClickListener {
            docType = DocType.PAN
            pickSingleImage()
        }

        view!!.findViewById<FrameLayout>(R.id.aadharCardFL).setOnClickListener {
            docType = DocType.AADHAR
            pickSingleImage()
        }

        view!!.findViewById<FrameLayout>(R.id.bankStatementFL).setOnClickListener {
            docType = DocType.BANK
            pickSingleImage()
        }

        view!!.findViewById<AppCompatButton>(R.id.applyForLoanBTN).setOnClickListener {
            // A null from isValid means a message was already shown, so nothing is posted.
            isValid()?.let { pushLeadDocuments ->
                viewModel.postPushLeadDocuments(pushLeadDocuments)
            }
        }
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        viewModel.apply {
            // The observer is tied to the fragment itself as lifecycle owner, not to its view.
            postPushLeadDocumentsResponse.observe(this@LoanDocumentSubmissionFragment, Observer {
                // The first emitted response closes this screen; the response value is not inspected.
                // Later ones (upload progress) can come before the screen is gone, and must not
                // close the screen below it.
                if (findNavController().currentDestination?.id == R.id.loanDocumentSubmissionFragment) {
                    findNavController().navigateUp()
                }
            })
        }
    }

    /**
     * Checks PAN, then Aadhar, then bank statement, and stops at the first missing one. For
     * example, with PAN set and both others empty, only "Please select aadhar card image" is shown
     * and null is returned.
     */
    private fun isValid(): PushLeadDocuments? {
        if (panImagePath.isNullOrEmpty()) {
            showMessage("Please select pan card image")
            return null
        } else if (aadharImagePath.isNullOrEmpty()) {
            showMessage("Please select aadhar card image")
            return null
        } else if (bankStatementImagePath.isNullOrEmpty()) {
            showMessage("Please select bank statement image")
            return null
        }
        // Writes the paths into the shared argument object itself and returns that same instance,
        // so a second tap sends it again with the latest paths.
        pushLeadDocuments.aadhaarFilePath = aadharImagePath
        pushLeadDocuments.panFilePath = panImagePath
        pushLeadDocuments.bankStatementFilePath = bankStatementImagePath
        return pushLeadDocuments
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignores results that ImagePicker does not claim, and takes only the first chosen image.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            val image = ImagePicker.getFirstImageOrNull(data)
            when (docType) {
                DocType.PAN -> {
                    // Stores the path, draws the preview and hides the "select" label, so the tile
                    // shows the picked image.
                    panImagePath = image.path
                    view!!.findViewById<AppCompatImageView>(R.id.panCardIM)
                        .showImage(image.path)
                    view!!.findViewById<AppCompatTextView>(R.id.selectPanTVL).showHide(
                        false)
                }
                DocType.AADHAR -> {
                    aadharImagePath = image.path
                    view!!.findViewById<AppCompatImageView>(R.id.aadharCardIM)
                        .showImage(image.path)
                    view!!.findViewById<AppCompatTextView>(R.id.selectAadharTVL).showHide(
                        false)
                }
                DocType.BANK -> {
                    bankStatementImagePath = image.path
                    view!!.findViewById<AppCompatImageView>(R.id.bankStatementIM)
                        .showImage(image.path)
                    view!!.findViewById<AppCompatTextView>(R.id.selectBankTVL).showHide(
                        false)
                }
            }
        }
        // Runs for every result, handled or not, so the base class still receives it.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
