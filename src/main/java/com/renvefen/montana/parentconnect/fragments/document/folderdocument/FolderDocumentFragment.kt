/*
 * Shows the documents of one folder in three lists (PDFs, images and videos), each with its own
 * header, and opens a tapped item in a matching viewer. The folder id and name come from the
 * navigation arguments. The id is passed to the view model, whose observed response is split
 * across the three adapters by populateData. Taps come back through onListItemClicked because this
 * fragment is the listener given to every adapter.
 */
package com.renvefen.montana.parentconnect.fragments.document.folderdocument

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvefen.montana.attoutils.customviews.dialogs.FullScreenImageDialogFragment
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.showHide
import com.renvefen.montana.attoutils.utils.toViewableFileUrl
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.AdvancedWebViewActivity
import com.renvefen.montana.parentconnect.activities.WebViewActivity
import com.renvefen.montana.parentconnect.adapters.DocumentImageListAdapter
import com.renvefen.montana.parentconnect.adapters.DocumentPdfListAdapter
import com.renvefen.montana.parentconnect.adapters.DocumentVideoListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.FolderDocuments

class FolderDocumentFragment : BaseFragment(), ListItemClickListener<FolderDocuments> {

    private val viewModel: FolderDocumentFragmentViewModel by viewModels { viewModelFactory }
    /**
     * Read lazily from the arguments on first use. fromBundle throws IllegalArgumentException if
     * the id or name is missing or null, so the fragment must be opened with both.
     */
    private val folderId: String by lazy { FolderDocumentFragmentArgs.fromBundle(requireArguments()).folderId }
    private val folderName: String by lazy { FolderDocumentFragmentArgs.fromBundle(requireArguments()).folderName }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_folder_document, container, false)
    }

    override fun initUI() {
        super.initUI()
        setTitle(folderName)
        // Each adapter is created here with this fragment as its click listener. populateData
        // later casts these adapters back to their concrete types, so initUI must have set them
        // first.
        requireView().findViewById<RecyclerView>(R.id.documentPdfRV).run {
            layoutManager = LinearLayoutManager(this@FolderDocumentFragment.context)
            adapter = DocumentPdfListAdapter(this@FolderDocumentFragment)
        }
        requireView().findViewById<RecyclerView>(R.id.documentImgRV).run {
            layoutManager = LinearLayoutManager(this@FolderDocumentFragment.context)
            adapter = DocumentImageListAdapter(this@FolderDocumentFragment)
        }
        requireView().findViewById<RecyclerView>(R.id.documentVideoRV).run {
            layoutManager = LinearLayoutManager(this@FolderDocumentFragment.context)
            adapter = DocumentVideoListAdapter(this@FolderDocumentFragment)
        }
    }

    override fun initData() {
        super.initData()
        viewModel.viewFolderDocuments(folderId)
    }

    override fun initObservers() {
        super.initObservers()
        // A null response or null data list is skipped, which leaves the lists as they were. An
        // empty list still runs populateData and hides every section.
        viewModel.viewFolderDocumentResponse.observe(this, Observer { it?.data?.let { list -> populateData(list) } })
    }

    private fun populateData(list: List<FolderDocuments>) {
        val pdfList = arrayListOf<FolderDocuments>()
        val documentList = arrayListOf<FolderDocuments>()
        val videoList = arrayListOf<FolderDocuments>()

        // Each document lands in at most one list, checked in the order PDF, image, video. An item
        // with both pdfPath and videoPath appears only among the PDFs, and one with only docPath
        // appears in none.
        list.forEach {
            when {
                !it.pdfPath.isNullOrEmpty() -> pdfList.add(it)
                !it.imgPath.isNullOrEmpty() -> documentList.add(it)
                !it.videoPath.isNullOrEmpty() -> videoList.add(it)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.documentPdfRV).run {
            // The list and its header get the same flag, so a section's title and rows stay in
            // step. The adapter is then handed the whole new list.
            showHide(pdfList.isNotEmpty())
            requireView().findViewById<AppCompatTextView>(R.id.documentPdfTV).showHide(pdfList.isNotEmpty())
            (adapter as DocumentPdfListAdapter).updateList(pdfList)
        }
        requireView().findViewById<RecyclerView>(R.id.documentImgRV).run {
            showHide(documentList.isNotEmpty())
            requireView().findViewById<AppCompatTextView>(R.id.documentImgTV).showHide(documentList.isNotEmpty())
            (adapter as DocumentImageListAdapter).updateList(documentList)
        }
        requireView().findViewById<RecyclerView>(R.id.documentVideoRV).run {
            showHide(videoList.isNotEmpty())
            requireView().findViewById<AppCompatTextView>(R.id.documentVideoTV).showHide(videoList.isNotEmpty())
            (adapter as DocumentVideoListAdapter).updateList(videoList)
        }
    }

    override fun onListItemClicked(obj: FolderDocuments, position: Int, action: Int) {
        // Paths are checked in the order video, PDF, doc, image, and the first non-empty one picks
        // the viewer; an item with none does nothing. PDF and doc paths go through
        // toViewableFileUrl, while video and image paths are passed unchanged.
        when {
            !obj.videoPath.isNullOrEmpty() -> AdvancedWebViewActivity.navigate(activity, obj.videoPath, null)
            !obj.pdfPath.isNullOrEmpty() -> WebViewActivity.navigate(
                activity,
                obj.pdfPath.toViewableFileUrl(),
                null
            )
            !obj.docPath.isNullOrEmpty() -> WebViewActivity.navigate(
                activity,
                obj.docPath.toViewableFileUrl(),
                null
            )
            !obj.imgPath.isNullOrEmpty() -> FullScreenImageDialogFragment.show(childFragmentManager, obj.imgPath)
        }
    }
}
