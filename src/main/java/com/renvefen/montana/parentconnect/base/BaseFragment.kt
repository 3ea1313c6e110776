/*
 * Subclasses call init from onViewCreated. It runs initUI, then initOneTimeObservers only for the
 * first view of this instance, then initObservers and initData. Progress, message and keyboard
 * helpers forward to the host when it is a BaseActivity and do nothing otherwise. Navigation goes
 * through the fragment's NavController. resource maps a request's status to progress and messages,
 * and reloads the views on success.
 */
package com.renvefen.montana.parentconnect.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import com.renvefen.montana.parentconnect.api.NetworkState
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.Status

/**
 * Base of every screen fragment. Observers tied to the fragment itself are added once per
 * instance; the others run each time the view is made.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Lazy, so it must first be used after the fragment is attached; requireActivity throws before
     * that.
     */
    val viewModelFactory: BaseViewModelFactory by lazy {
        BaseViewModelFactory(requireActivity().application as MontanaApp)
    }

    /**
     * Never reset in onDestroyView. When the view is recreated from the back stack, the
     * fragment-owned observers are therefore not registered a second time.
     */
    private var oneTimeObserversAdded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title bar follows the destination's label until the screen sets its own title.
        activity?.title = null
    }

    /**
     * Observers are attached before initData so they catch the results of loads started there.
     */
    fun init() {
        initUI()
        if (!oneTimeObserversAdded) {
            oneTimeObserversAdded = true
            initOneTimeObservers()
        }
        initObservers()
        initData()
    }

    open fun initUI() {}

    open fun initData() {}

    open fun initObservers() {}

    open fun initOneTimeObservers() {}

    open fun refreshData() {}

    /**
     * Null when the host is not a MainActivity or the fragment is detached.
     */
    fun getMainActivity(): MainActivity? = activity as? MainActivity

    fun showMessage(message: String?) {
        (activity as? BaseActivity)?.showMessage(message)
    }

    fun showProgress() {
        (activity as? BaseActivity)?.showProgress()
    }

    fun hideProgress() {
        (activity as? BaseActivity)?.hideProgress()
    }

    fun hideKeyboard() {
        (activity as? BaseActivity)?.hideKeyboard()
    }

    fun setTitle(title: String) {
        activity?.title = title
    }

    fun navigateToFragment(directions: NavDirections) {
        // findNavController throws if this fragment is not inside a navigation host.
        findNavController().navigate(directions)
    }

    fun navigateUpFragment() {
        findNavController().navigateUp()
    }

    /**
     * Only an error shows a message, using state.msg. Every status other than loading and error,
     * session timeout included, just hides progress.
     */
    fun showPagingListNetworkState(state: NetworkState) {
        when (state.status) {
            Status.LOADING -> showProgress()
            Status.ERROR -> {
                hideProgress()
                showMessage(state.msg)
            }
            else -> hideProgress()
        }
    }

    /**
     * Shows the progress of a request; once it succeeds the fragment fills its views again from the
     * ViewModel through initData.
     */
    fun <T> resource(resource: Resource<T>, fragment: BaseFragment) {
        // PROGRESS is treated like LOADING. Every other status, including error and session
        // timeout, hides progress and shows the resource's message. initData runs on the fragment
        // passed in, while progress and messages go through this fragment's host.
        when (resource.status) {
            Status.LOADING, Status.PROGRESS -> showProgress()
            Status.SUCCESS -> {
                hideProgress()
                fragment.initData()
            }
            else -> {
                hideProgress()
                showMessage(resource.message)
            }
        }
    }
}
