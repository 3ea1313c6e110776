/*
 * Signs a user in from a username and password form. initUI wires a password visibility toggle and
 * a sign-in button, and prefills any saved credential. Sign-in validates the fields into a
 * UserLogin and passes it to the view model. The observer set up in initOneTimeObservers shows the
 * response message. On success it stores the user and credential, opens the main screen with the
 * password and finishes the current activity.
 */
package com.renvefen.montana.parentconnect.fragments.login

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renvefen.montana.attoutils.utils.AndroidUtils
import com.renvefen.montana.attoutils.utils.getInputValue
import com.renvefen.montana.attoutils.utils.hasNoInput
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import com.renvefen.montana.parentconnect.api.Status
import com.renvefen.montana.parentconnect.api.request.UserLogin
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : BaseFragment() {
    companion object {
        fun newInstance() = LoginFragment()
    }

    // Created through the viewModelFactory from BaseFragment and scoped to this fragment.
    private val viewModel by viewModels<LoginFragmentViewModel> { viewModelFactory }

    //region Override Fragment Methods
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    //endregion
    //region Override BaseFragment Methods
    override fun initUI() {
        super.initUI()

        passwordToggleIM.setOnClickListener {
            // isSelected holds the toggle state: selected means the password is shown in plain
            // text.
            if (passwordToggleIM.isSelected) {
                passwordToggleIM.isSelected = false
                passwordET.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                passwordToggleIM.isSelected = true
                passwordET.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            // Changing inputType to a password variation can reset the font, so the app font is
            // applied again after each switch.
            passwordET.typeface =
                ResourcesCompat.getFont(passwordToggleIM.context, R.font.nunitoregular)
            // Puts the cursor after the last character, so typing continues at the end.
            passwordET.setSelection(passwordET.getInputValue().length)
        }

        signInBTN.setOnClickListener {
            hideKeyboard()
            // isValid returns null when a field is empty, so run is skipped and no request goes
            // out. Otherwise the UserLogin goes to setLogin.
            isValid()?.run(viewModel::setLogin)
        }

        // When no credential is stored, both fields stay empty.
        val credential = LoginUserPrefManager.getLoginCredential(context)
        if (null != credential) {
            userNameET.setText(credential.username)
            passwordET.setText(credential.password)
        }

    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        viewModel.userLoginResponse.apply {
            // The message is shown. A signed-in user is stored with the credential, and the main
            // screen replaces the login screen.
            observe(this@LoginFragment, Observer { resource ->
                resource?.message?.let { showMessage(it) }
                // The message shows for any status, but only SUCCESS with non-null data saves the
                // user and leaves this screen.
                if (resource?.status == Status.SUCCESS) resource.data?.let { user ->
                    LoginUserPrefManager.saveUser(context, user)
                    // The credential saved is the last UserLogin sent, which includes the plain
                    // password.
                    LoginUserPrefManager.saveLoginCredential(context, viewModel.userLoginLiveData.value)
                    MainActivity.openScreen(requireActivity(), viewModel.userLoginLiveData.value?.password)
                    // Finishing the hosting activity means Back does not return to the login
                    // screen.
                    requireActivity().finish()
                }
            })
        }
    }
    //endregion
    //region Private Methods
    private fun isValid(): UserLogin? {
        // Fields are checked in order, username then password, and the first empty one sets the
        // message. With both empty, only the username prompt shows.
        return when {
            userNameET.hasNoInput() -> {
                showMessage(getString(R.string.please_enter, "username"))
                null
            }
            passwordET.hasNoInput() -> {
                showMessage(getString(R.string.please_enter, "password"))
                null
            }
            else -> {
                // The stored FCM token and the device ID are sent along with the typed
                // credentials.
                val fcmToken = LoginUserPrefManager.getFCMToken(context)
                UserLogin(
                    userNameET.getInputValue(),
                    passwordET.getInputValue(),
                    fcmToken,
                    AndroidUtils.getDeviceID(context)
                )
            }
        }
    }
    //endregion
}
