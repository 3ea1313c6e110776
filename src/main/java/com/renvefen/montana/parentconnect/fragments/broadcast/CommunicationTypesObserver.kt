/*
 * Routes each state of the communication-types request to BroadcastListFragment: a progress
 * indicator while loading, the list handed to populateViewPager on success, and the message
 * otherwise.
 */
package com.renvefen.montana.parentconnect.fragments.broadcast

import androidx.lifecycle.Observer
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.Status
import com.renvefen.montana.parentconnect.models.Communication

/**
 * Turns the communication types into the fragment's tabs.
 */
class CommunicationTypesObserver(private val fragment: BroadcastListFragment) : Observer<Resource<List<Communication>>> {
    override fun onChanged(resource: Resource<List<Communication>>?) {
        when (resource?.status) {
            Status.LOADING -> fragment.showProgress()
            Status.SUCCESS -> {
                fragment.hideProgress()
                // A success without data still builds the pager, from an empty list.
                fragment.populateViewPager(resource.data ?: listOf())
            }
            else -> {
                // A null resource also lands here and shows a null message.
                fragment.hideProgress()
                fragment.showMessage(resource?.message)
            }
        }
    }
}
