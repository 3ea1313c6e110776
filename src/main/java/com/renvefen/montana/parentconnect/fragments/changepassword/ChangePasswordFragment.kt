/*
 * Shows a change-password form and checks its three fields locally before anything is sent. When
 * the checks pass, it hands a ChangePassword request to the view model. On success,
 * changePasswordResponse shows the returned message and pops back; on error, it shows the error
 * message and leaves the form open. Cancel pops back without sending anything.
 */
package com.renvefen.montana.parentconnect.fragments.changepassword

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
import com.renvefen.montana.parentconnect.api.Status
import com.renvefen.montana.parentconnect.api.request.ChangePassword
import com.renvefen.montana.parentconnect.base.BaseFragment

class ChangePasswordFragment : BaseFragment() {

    private val viewModel: ChangePasswordFragmentViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Swipe-to-refresh is turned off for this screen. If the activity is null, nothing is
        // disabled.
        getMainActivity()?.enableSwipeToRefresh(false)
        init()
    }

    override fun initUI() {
        super.initUI()

        requireView().findViewById<AppCompatButton>(R.id.changeNowBTN).setOnClickListener {
            // On failure, isValid shows its own message and returns null, so an invalid form sends
            // no request.
            isValid()?.let { viewModel.changePassword(it) }
        }

        requireView().findViewById<AppCompatButton>(R.id.cancelBTN).setOnClickListener {
            navigateUpFragment()
        }
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        viewModel.apply {
            // The fragment itself is the lifecycle owner here, so this observer stays attached
            // until the fragment, not its view, is destroyed.
            changePasswordResponse.observe(this@ChangePasswordFragment, Observer { response ->
                when (response.status) {
                    Status.SUCCESS -> {
                        showMessage(response.data)
                        navigateUpFragment()
                    }
                    // Any status other than SUCCESS or ERROR falls into the empty else branch and
                    // is ignored.
                    Status.ERROR -> showMessage(response.message)
                    else -> {
                    }
                }
            })
        }
    }

    /**
     * Checks the fields in order and stops at the first problem, showing a message and returning
     * null: empty current password, empty new password, empty confirmation, then new and
     * confirmation differing. For example, new "abc1" with confirmation "abc2" passes the empty
     * checks but fails the mismatch, so no request is built.
     */
    private fun isValid(): ChangePassword? {
        val passwordET = requireView().findViewById<AppCompatEditText>(R.id.passwordET)
        val newPasswordET = requireView().findViewById<AppCompatEditText>(R.id.newPasswordET)
        val confirmPasswordET = requireView().findViewById<AppCompatEditText>(R.id.confirmPasswordET)

        when {
            passwordET.hasNoInput() -> {
                showMessage(getString(R.string.please_enter, "current password"))
                return null
            }
            newPasswordET.hasNoInput() -> {
                showMessage(getString(R.string.please_enter, "new password"))
                return null
            }
            confirmPasswordET.hasNoInput() -> {
                showMessage(getString(R.string.please_enter, "confirm password"))
                return null
            }
            newPasswordET.getInputValue() != confirmPasswordET.getInputValue() -> {
                showMessage("New password mismatched.")
                return null
            }
        }

        val currentPassword = passwordET.getInputValue()
        val newPassword = newPasswordET.getInputValue()
        val confirmPassword = confirmPasswordET.getInputValue()

        // All three values are sent, including the confirmation already shown to equal the new
        // password.
        return ChangePassword(currentPassword, newPassword, confirmPassword)
    }
}
