/*
 * Shows the contact details of one center and lets the user call or email it. After the view is
 * created, it wires taps on the phone and email fields and asks the view model to fetch contact
 * data. It then fills four text fields from the first CenterInfo in the result. Taps read the
 * values back from the displayed text, so calling and emailing use whatever populateData last
 * wrote. A number-choice dialog that is still open is dismissed when the view is destroyed.
 */
package com.renvefen.montana.parentconnect.fragments.contactus

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renvefen.montana.attoutils.utils.IntentUtil
import com.renvefen.montana.attoutils.utils.isValidMail
import com.renvefen.montana.attoutils.utils.isValidMobile
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.CenterInfo

class ContactUsFragment : BaseFragment() {

    companion object {
        fun newInstance() = ContactUsFragment()
    }

    /**
     * Built through the base class's viewModelFactory and scoped to this fragment, so the same
     * instance survives re-creation of the fragment's view.
     */
    val viewModel: ContactUsFragmentViewModel by viewModels { viewModelFactory }

    /**
     * Holds the last multi-number dialog so onDestroyView can close it; it is never set when zero
     * or one valid number is found.
     */
    private var callDialog: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contact_us, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()

        view!!.findViewById<AppCompatTextView>(R.id.mobileNoTV).setOnClickListener {
            showCallDialog()
        }

        view!!.findViewById<AppCompatTextView>(R.id.emailTV).setOnClickListener {
            // The address is read from the field at tap time, so it reflects the last populated
            // value; text failing isValidMail opens nothing.
            val email = view!!.findViewById<AppCompatTextView>(R.id.emailTV).text.toString().trim()

            if (email.isValidMail()) {
                activity?.let { activity -> IntentUtil.composeEmail(activity, arrayOf(email)) }
            }
        }

    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()

        viewModel.contactUsResponse.apply {
            // Uses the fragment as lifecycle owner. Only the first center is shown, and a null
            // resource, null data or an empty list leaves the fields as they are.
            observe(this@ContactUsFragment, Observer { resource ->
                resource?.data?.firstOrNull()?.let { populateData(it) }
            })
        }

        // Starts the first fetch once the observer is in place.
        refreshData()
    }

    override fun refreshData() {
        super.refreshData()
        viewModel.fetchContactUs()
    }

    fun populateData(centerInfo: CenterInfo) {
        view!!.findViewById<AppCompatTextView>(R.id.centerNameTV).text = centerInfo.centerName
        view!!.findViewById<AppCompatTextView>(R.id.addressTV).text = centerInfo.centerAddress
        view!!.findViewById<AppCompatTextView>(R.id.emailTV).text = centerInfo.centerEmailId
        view!!.findViewById<AppCompatTextView>(R.id.mobileNoTV).text = centerInfo.centerContactNo
    }

    private fun showCallDialog() {
        context?.let {
            // Only parts passing isValidMobile are added. Trim applies to the whole text before
            // the split, so with "A / B" the pieces "A " and " B" are checked with their spaces.
            val dialogAdapter = ArrayAdapter<String>(it, android.R.layout.simple_list_item_1)

            // Several contact numbers may be given, separated by "/"
            view!!.findViewById<AppCompatTextView>(R.id.mobileNoTV).text.toString()
                    .trim().split("/").forEach { phone ->
                        if (phone.isValidMobile()) {
                            dialogAdapter.add(phone)
                        }
                    }

            // The count of valid numbers picks the action: none does nothing, one dials at once
            // without a dialog, and two or more show a list to choose from.
            when (dialogAdapter.count) {
                0 -> {
                }
                1 -> {
                    activity?.let { activity ->
                        IntentUtil.callPhone(activity, dialogAdapter.getItem(0).orEmpty())
                    }
                }
                else -> {
                    val builder = AlertDialog.Builder(it, R.style.AppTheme_Dialog)
                    builder.setTitle("Call")
                    builder.setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                    // which is the tapped row's position in the same adapter, so it maps straight
                    // back to the chosen phone string.
                    builder.setAdapter(dialogAdapter) { dialog, which ->
                        activity?.let { activity ->
                            IntentUtil.callPhone(activity, dialogAdapter.getItem(which).orEmpty())
                        }
                        dialog.dismiss()
                    }
                    // Kept so onDestroyView can close the dialog instead of leaving it open past
                    // the view.
                    callDialog = builder.show()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only a dialog still on screen is dismissed; the reference itself is not cleared.
        callDialog?.let { dialog ->
            if (dialog.isShowing) {
                callDialog?.dismiss()
            }
        }
    }
}
