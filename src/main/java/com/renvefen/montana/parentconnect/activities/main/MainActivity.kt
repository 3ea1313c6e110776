/*
 * Hosts the signed-in screens: a navigation host under a toolbar and drawer, with a swipe-refresh
 * layout whose spinner doubles as the progress indicator. Drawer items either navigate through the
 * NavController or start actions such as logout, switching academic year or rating the app.
 * Server-backed actions go through MainActivityViewModel, and the LiveData observers registered in
 * initData finish those flows. The drawer header shows the user stored by LoginUserPrefManager,
 * and titles set on the activity drive a custom title bar that is hidden for a few screens.
 */
package com.renvefen.montana.parentconnect.activities.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupWithNavController

import com.renvefen.montana.attoutils.customviews.ConfirmationAlertDialog
import com.renvefen.montana.attoutils.utils.AndroidUtils
import com.renvefen.montana.attoutils.utils.FileUploadUtil
import com.renvefen.montana.attoutils.utils.ImageUtility
import com.renvefen.montana.attoutils.utils.IntentUtil
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.login.LoginActivity
import com.renvefen.montana.parentconnect.base.BaseActivity
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.dialogs.AcademicYearSelectionDialog
import com.renvefen.montana.parentconnect.dialogs.RateAppAlertDialog
import com.renvefen.montana.parentconnect.models.AcademicYear
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager
import com.google.android.material.navigation.NavigationView
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(),
    NavigationView.OnNavigationItemSelectedListener {

    // Created lazily on first access with the factory inherited from BaseActivity, and kept across
    // configuration changes.
    private val viewModel: MainActivityViewModel by viewModels {
        viewModelFactory
    }

    // Looked up on each call rather than cached, so it is valid only after setContentView has
    // inflated R.id.hostFragment.
    private fun navController(): NavController {
        return Navigation.findNavController(this@MainActivity, R.id.hostFragment)
    }

    companion object {

        private const val changePasswordParam = "changePassword"

        fun openScreen(
            activity: Activity,
            password: String? = null
        ) {
            val intent = Intent(activity, MainActivity::class.java)
            // Only the exact string "password" adds the flag; null or any other value opens the
            // screen normally.
            if (password != null && password == "password")
                intent.putExtra(changePasswordParam, true)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        FileUploadUtil.clearCache(this)

        init()

        // The flag comes only from openScreen, so a login with that password goes straight to the
        // change-password destination.
        if (intent.hasExtra(changePasswordParam) && intent.getBooleanExtra(changePasswordParam, false)) {
            showMessage("Please change default password.")
            navController().navigate(R.id.changePasswordFragment)
        }

        showFirstTimeAlert()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawer_layout.closeDrawers()
        return when (item.itemId) {
            R.id.logout -> {
                // Yields true, so the item counts as handled even when the dialog was already
                // showing.
                showLogoutConfirmation()
            }
            // Action items return true without navigating, so the NavController never sees them.
            R.id.changeYearOpt -> {
                showAcademicYearPopup()
                return true
            }
            R.id.rateApp -> {
                IntentUtil.rateApp(this)
                return true
            }
            else -> {
                // Needed because the listener set in initUI replaces the one installed by
                // setupWithNavController. Ordinary destinations must therefore be navigated here,
                // and this returns false when no destination matches the item id.
                item.onNavDestinationSelected(navController())
            }
        }
    }

    private fun showLogoutConfirmation(): Boolean {
        // Checks the shared alert field, so repeated taps do not stack dialogs.
        if (alert != null && alert!!.isShowing())
            return true
        alert = ConfirmationAlertDialog(
            this,
            object : ConfirmationAlertDialog.DialogClickListener {
                override fun yesClicked() {
                    // The logout response, observed in initData, performs the local logout.
                    viewModel.userLogOut()
                }

                override fun neutralButtonClicked() {
                }

                override fun noClicked() {
                }
            }
        )
        alert?.showConfirmationDialog("Are you sure you want to logout?", null, "Logout", false, "Cancel", null)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        // Sends the toolbar's up arrow through the same drawer-then-back-stack order as the back
        // key.
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START))
            drawer_layout.closeDrawer(GravityCompat.START)
        else {
            // navigateUp returns false at the start destination, and only then does the default
            // behaviour finish the activity.
            if (!navController().navigateUp())
                super.onBackPressed()
        }
    }

    override fun initUI() {
        super.initUI()
        setSupportActionBar(toolbar)

        val navController = navController()
        NavigationUI.setupWithNavController(toolbar, navController, drawer_layout)
        nav_view.setupWithNavController(navController)
        nav_view.setNavigationItemSelectedListener(this)
        setNavigationProfile()

        swipeRefreshSRL.setColorSchemeColors(
            *intArrayOf(
                AndroidUtils.getColorValue(this, R.color.colorPrimaryDark),
                AndroidUtils.getColorValue(this, R.color.colorPrimaryDark)
            )
        )

        // Forward the pull-to-refresh to the currently shown fragment
        swipeRefreshSRL.setOnRefreshListener {
            // The outer primary fragment is the nav host, and its child manager's primary fragment
            // is the visible destination; screens that are not a BaseFragment get no refresh call.
            supportFragmentManager
                .primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment?.let {
                    if (it is BaseFragment)
                        it.refreshData()
                }
        }
    }

    override fun initData() {
        super.initData()
        viewModel.apply {
            userLogOutResponse.observe(this@MainActivity, Observer {
                // A response with null data is ignored, so only a successful one triggers
                // logout().
                it?.data?.let { logout() }
            })
            switchAcademicYearResponse.observe(
                this@MainActivity,
                Observer {
                    // Completes the request that showAcademicYearPopup starts when no years are
                    // loaded yet.
                    it?.data?.let { academicYears -> showAcademicYearPopup(academicYears) }
                }
            )
        }
    }


    fun setNavigationProfile() {
        findViewById<NavigationView>(R.id.nav_view).apply {
            val headerView = getHeaderView(0)
            val usernameTV = headerView.findViewById<TextView>(R.id.usernameTV)
            val profilePic = headerView.findViewById<ImageView>(R.id.navUserProfileIM)
            LoginUserPrefManager.getUser(this@MainActivity).let {
                usernameTV.text = StringBuilder()
                    .append(it?.studentFirstName)
                    .append(' ')
                    .append(it?.studentLastName)
                    .toString()
                headerView.findViewById<TextView>(R.id.academicYearTV)?.let { atv ->
                    atv.text = it?.academicYearName ?: ""
                }
                ImageUtility.showImage(profilePic, it?.profilePicPath, R.drawable.ic_person_outline)

            }
        }
    }

    private fun showFirstTimeAlert() {
        // A first-time login gets the welcome dialog unless a dialog is already showing; otherwise
        // RateAppAlertDialog.show() is called on every creation.
        if (LoginUserPrefManager.isFirstTimeLogin(this)) {
            if (alert != null && alert!!.isShowing())
                return
            alert = ConfirmationAlertDialog(this)
            alert?.showConfirmationDialog("Welcome to " + getString(R.string.app_name))
        } else
            RateAppAlertDialog(this).show()
    }

    // Without loaded academic years, requests them first
    fun showAcademicYearPopup(
        academicYears: List<AcademicYear>? = viewModel.switchAcademicYearResponse.value?.data
    ) {
        // The default argument is read at call time, so a call with no argument uses whatever
        // years the last response held.
        if (academicYears == null) {
            viewModel.switchAcademicYear()
            return
        }
        AcademicYearSelectionDialog(this, academicYears).show()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // A null title falls back to the current destination's label through setCustomTitle's
        // default.
        if (title != null)
            setCustomTitle(title)
        else
            setCustomTitle()
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        setCustomTitle(getString(titleId))
    }

    private fun setCustomTitle(
        title: CharSequence? = navController().currentDestination?.label
    ) {
        titleTV.apply {
            text = title
            // Matching is by displayed text, so these three screens hide the title bar only while
            // their label equals these strings exactly.
            if (title == getString(R.string.fragment_home_title) ||
                title == getString(R.string.fragment_broadcast_list_title) ||
                title == getString(R.string.fragment_webview_title)
            )
                titleLL.visibility = View.GONE
            else {
                titleLL.visibility = View.VISIBLE
                titleTV.startAnimation(
                    AnimationUtils.loadAnimation(
                        this@MainActivity, R.anim.title_slide_from_left
                    )
                )
            }
        }
    }

    override fun showProgress() {
        // The guards skip redundant spinner state changes.
        if (!swipeRefreshSRL.isRefreshing)
            swipeRefreshSRL.isRefreshing = true
    }

    override fun hideProgress() {
        if (swipeRefreshSRL.isRefreshing)
            swipeRefreshSRL.isRefreshing = false
    }

    fun enableSwipeToRefresh(enable: Boolean = true) {
        if (swipeRefreshSRL.isEnabled == enable)
            return
        swipeRefreshSRL.isEnabled = enable
        // When the state actually changes, any spinner in progress is stopped.
        swipeRefreshSRL.isRefreshing = false
    }

    fun logout() {
        LoginUserPrefManager.logout(this@MainActivity)
        LoginActivity.openScreen(this@MainActivity)
        // Clears the whole task, so back from the login screen cannot return here.
        finishAffinity()
    }

    fun refreshActivity() {
        // Reopens without a password, so the change-password prompt is not repeated, then finishes
        // this instance.
        openScreen(this)
        finish()
    }

}
