/*
 * Shows a form for booking an appointment: a date picker limited to future dates, a message field
 * and a submit button. The button handler validates the input, hides the keyboard and passes a
 * RequestAppointment to the view model. The fragment then observes the view model's response
 * LiveData and shows any returned text. initUI and initOneTimeObservers override hooks from
 * BaseFragment.
 */
package com.renvefen.montana.parentconnect.fragments.bookappointment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renvefen.montana.attoutils.customviews.DatePickerTextView
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import com.renvefen.montana.attoutils.utils.getInputValue
import com.renvefen.montana.attoutils.utils.hasNoInput
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.api.request.RequestAppointment
import com.renvefen.montana.parentconnect.base.BaseFragment

class BookAppointmentFragment : BaseFragment() {
    private val viewModel by viewModels<BookAppointmentFragmentViewModel> { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_book_appointment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        view!!.findViewById<DatePickerTextView>(R.id.appointmentDateTV)
            .showFutureDatesOnly(true, System.currentTimeMillis() + (24 * 60 * 60 * 1000))
        view!!.findViewById<AppCompatButton>(R.id.bookAppointmentBTN).setOnClickListener {
            // isValid returns null on bad input, so the keyboard is hidden and the request sent
            // only when both fields pass.
            isValid()?.run {
                hideKeyboard()
                viewModel.requestAppointment(this)
            }
        }
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        viewModel.apply {
            requestAppointmentResponse.observe(this@BookAppointmentFragment, Observer {
                // A null Resource or null data is ignored, so only a present response string is
                // shown.
                it?.data?.let { message -> showMessage(message) }
            })
        }
    }

    /**
     * Checks the date first and then the message, and stops at the first failure with a prompt. On
     * success it builds the request from the date, formatted with DateTimeUtil.ddMMYYYY("-"), and
     * the message text.
     */
    private fun isValid(): RequestAppointment? {
        if (!view!!.findViewById<DatePickerTextView>(R.id.appointmentDateTV)
                .isValidDate()
        ) {
            showMessage(getString(R.string.please_select, "date"))
            return null
        }
        if (view!!.findViewById<AppCompatEditText>(R.id.messageET)
                .hasNoInput()
        ) {
            showMessage(getString(R.string.please_enter, "message"))
            return null
        }
        return RequestAppointment(view!!.findViewById<DatePickerTextView>(R.id.appointmentDateTV)
            .getSelectedDate(DateTimeUtil.ddMMYYYY("-")),
            view!!.findViewById<AppCompatEditText>(R.id.messageET)
                .getInputValue())
    }
}
