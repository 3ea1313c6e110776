/*
 * Shows LoginFragment in R.id.container and passes 17 to LoginUserPrefManager.saveVersion on every
 * creation. When a stored user already exists, it forwards to MainActivity and closes the login
 * task.
 */
package com.renvefen.montana.parentconnect.activities.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import com.renvefen.montana.parentconnect.base.BaseActivity
import com.renvefen.montana.parentconnect.fragments.login.LoginFragment
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager

class LoginActivity : BaseActivity() {

    companion object {
        fun openScreen(activity: Activity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // This runs only on first creation, because after recreation the fragment manager restores
        // the existing LoginFragment; commitNow attaches it synchronously, before the user check
        // below.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, LoginFragment.newInstance())
                .commitNow()
        }
        LoginUserPrefManager.saveVersion(this, 17)
        // Skip the login screen when a user is already stored
        LoginUserPrefManager.getUser(this)?.let {
            MainActivity.openScreen(this)
            // finishAffinity also closes any activities below this one, so pressing back from
            // MainActivity exits instead of returning to login.
            finishAffinity()
        }
    }

}
