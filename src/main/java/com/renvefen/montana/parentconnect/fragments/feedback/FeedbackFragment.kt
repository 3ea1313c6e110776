/*
 * Shows a feedback form whose text is checked, sent through FeedbackFragmentViewModel and answered
 * with the response's message. onViewCreated calls init, and the initUI and initOneTimeObservers
 * overrides wire up the submit button and the response observer.
 */
package com.renvefen.montana.parentconnect.fragments.feedback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.renvefen.montana.attoutils.utils.getInputValue
import com.renvefen.montana.attoutils.utils.hasNoInput
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.base.BaseFragment

class FeedbackFragment : BaseFragment() {

    /**
     * Scoped to this fragment and created lazily through viewModelFactory on first access.
     */
    private val viewModel : FeedbackFragmentViewModel by viewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        // initUI needs an existing view because it uses requireView.
        requireView().findViewById<AppCompatButton>(R.id.submitBTN).also {
            it.setOnClickListener {
                // When isValid returns null, nothing is sent, because the user has already been
                // told what is missing.
                isValid()?.let { it1 ->
                    hideKeyboard()
                    viewModel.parentFeedback(it1)
                }
            }
        }
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        viewModel.parentFeedbackResponse.apply {
            // The fragment itself is the lifecycle owner, not its view, so this observer stays
            // until the fragment is destroyed; only responses that carry a message produce any
            // output.
            observe(this@FeedbackFragment, Observer {
                it?.message?.let { message -> showMessage(message) }
            })
        }
    }

    // Returns the entered feedback, or null after telling the user it is missing
    private fun isValid() : String? {
        requireView().findViewById<AppCompatEditText>(R.id.feedbackET).also {
            if (it.hasNoInput()) {
                showMessage(getString(R.string.please_enter, "feedback"))
                return null
            }
        }
        // This line is reached only when hasNoInput is false for the same field.
        return requireView().findViewById<AppCompatEditText>(R.id.feedbackET).getInputValue()
    }

    /**
     * Adds nothing beyond the base behaviour.
     */
    override fun refreshData() {
        super.refreshData()
    }


}
