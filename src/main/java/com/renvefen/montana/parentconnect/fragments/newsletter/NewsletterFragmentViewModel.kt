/*
 * Builds newsletter paging listings from the repository and exposes each listing's pages, network
 * state and count as LiveData. A string trigger drives the chain: each new trigger value maps to a
 * fresh Listing, and switchMap moves all three outputs onto that listing's streams.
 * refreshNewsletters reloads the current listing through its refresh callback and does not replace
 * it.
 */
package com.renvefen.montana.parentconnect.fragments.newsletter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.renvefen.montana.parentconnect.api.Listing
import com.renvefen.montana.parentconnect.api.NetworkState
import com.renvefen.montana.parentconnect.datasource.factory.NewsletterDataSourceFactory
import com.renvefen.montana.parentconnect.models.Newsletter
import com.renvefen.montana.parentconnect.repositories.DataRepository

class NewsletterFragmentViewModel(
        repository: DataRepository
) : ViewModel() {

    private val getNewslettersLiveData = MutableLiveData<String>()

    /**
     * The mapping only runs while something observes downstream, and each run builds a new data
     * source factory.
     */
    private val getNewslettersResponse: LiveData<Listing<Newsletter>> = Transformations.map(getNewslettersLiveData) {
        repository.getNewsletters(NewsletterDataSourceFactory(repository))
    }
    val getNewslettersPagedList: LiveData<PagedList<Newsletter>> = Transformations.switchMap(getNewslettersResponse) { it.pagedList }
    val getNewslettersNetworkState: LiveData<NetworkState> = Transformations.switchMap(getNewslettersResponse) { it.networkState }
    val getNewslettersCount: LiveData<Int> = Transformations.switchMap(getNewslettersResponse) { it.count }

    // A new value triggers creation of a fresh listing
    fun fetchNewsletters() {
        // The timestamp value itself is never read. Because it changes on each call, two calls
        // produce two separate listings.
        getNewslettersLiveData.value = System.currentTimeMillis().toString()
    }

    fun refreshNewsletters() {
        // The value is null before the first fetch or while nothing observes the listing, and then
        // the call is skipped.
        getNewslettersResponse.value?.refresh?.invoke()
    }
}
