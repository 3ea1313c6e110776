/*
 * Shows albums as a three-column paged grid and opens an album's images when one is tapped. Pages
 * from the view model go straight into the adapter, and its network state goes to the base class's
 * state display. A tap turns the album's id and name into a navigation action.
 */
package com.renvefen.montana.parentconnect.fragments.gallery.folder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.AlbumListAdapter
import com.renvefen.montana.parentconnect.api.NetworkState
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.Album
import kotlinx.android.synthetic.main.fragment_gallery.view.folderListRV

class GalleryFragment : BaseFragment(), ListItemClickListener<Album> {

    /**
     * The view model is scoped to this fragment and built with the factory supplied by the base
     * class.
     */
    private val viewModel by viewModels<GalleryFragmentViewModel> { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    = inflater.inflate(R.layout.fragment_gallery, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
	super.onViewCreated(view, savedInstanceState)
	init()
    }

    override fun initUI() {
	super.initUI()
	// The grid has three columns.
	requireView().folderListRV.layoutManager = GridLayoutManager(context, 3)
	requireView().folderListRV.adapter = AlbumListAdapter(this)
    }

    override fun initOneTimeObservers() {
	super.initOneTimeObservers()
	with(viewModel) {
	    // The cast relies on initUI having set an AlbumListAdapter before a list arrives, or it
	    // throws.
	    getAlbumsPagedList.observe(this@GalleryFragment, Observer<PagedList<Album>> {
		(requireView().folderListRV.adapter as AlbumListAdapter).submitList(it)
	    })

	    getAlbumsNetworkState.observe(this@GalleryFragment, Observer<NetworkState> {
		showPagingListNetworkState(it)
	    })
	}
    }

    override fun initData() {
	super.initData()
	// Starts a new listing, unlike refreshData, which reloads the current one.
	viewModel.fetchAlbums()
    }

    override fun refreshData() {
	super.refreshData()
	viewModel.refreshAlbums()
    }

    override fun onListItemClicked(obj: Album, position: Int, action: Int) {
	// Albums without an id are ignored on tap, and a missing name is passed as an empty string.
	obj.albumId?.let {
	    navigateToFragment(
		GalleryFragmentDirections.actionGalleryFragmentToGalleryImageFragment(
		    it, obj.albumName ?: ""
		)
	    )
	}
    }

}
