/*
 * Shows one album's images, grouped by date, in a vertical list and opens a tapped image full
 * screen. The album id and name come from the navigation arguments: the name becomes the title,
 * and the id is passed to the view model. The fragment observes the view model's response LiveData
 * and hands each non-null value to the base class's resource handling. populateData copies
 * whatever data the response currently holds into the adapter. A refresh asks the view model to
 * reload the same album.
 */
package com.renvefen.montana.parentconnect.fragments.gallery.image

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvefen.montana.attoutils.customviews.dialogs.FullScreenImageDialogFragment
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.DatewiseAlbumImageListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.AlbumImage
import kotlinx.android.synthetic.main.fragment_gallery_image.view.*

class GalleryImageFragment : BaseFragment(), ListItemClickListener<AlbumImage> {

    private val viewModel: GalleryImageFragmentViewModel by viewModels { viewModelFactory }
    // Read lazily because arguments can only be read once the fragment has them. requireArguments
    // throws if there are none, and fromBundle throws if albumId is missing or null.
    private val albumId by lazy {
        GalleryImageFragmentArgs.fromBundle(requireArguments()).albumId
    }
    private val albumName by lazy {
        GalleryImageFragmentArgs.fromBundle(requireArguments()).albumName
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gallery_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(albumName)
        init()
    }

    override fun initUI() {
        super.initUI()
        requireView().imageListRV.layoutManager = LinearLayoutManager(context)
        requireView().imageListRV.adapter = DatewiseAlbumImageListAdapter(this)
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        // The observer is bound to the fragment's own lifecycle, not the view's, and null
        // emissions are skipped.
        viewModel.getAlbumsImagesResponse.observe(this, Observer {
            it?.let { it1 -> resource(it1, this) }
        })
        // This is set after the observer is attached, so the load it triggers through switchMap is
        // delivered here.
        viewModel.fetchAlbumsImages(albumId)

    }

    override fun initData() {
        super.initData()
        populateData()
    }

    private fun populateData() {
        // Does nothing while the response or its data is null. The cast assumes initUI has already
        // set this adapter.
        viewModel.getAlbumsImagesResponse.value?.data?.let { it ->
            (requireView().imageListRV.adapter as DatewiseAlbumImageListAdapter).updateList(it)
            getMainActivity()?.enableSwipeToRefresh(false)
        }
    }

    override fun refreshData() {
        super.refreshData()
        viewModel.refreshAlbumsImages()
    }

    override fun onListItemClicked(obj: AlbumImage, position: Int, action: Int) {
        // Images with a null path are ignored. The position and action arguments are not used.
        obj.albumPicPath?.let {
            FullScreenImageDialogFragment.show(childFragmentManager, it)
        }
    }


}
