/*
 * Shows a searchable, paged list of document folders and opens a folder's own document screen when
 * a folder is tapped. The search field in the options menu and the initial load both go through
 * fetchData. fetchData clears the adapter and hands the query to the view model. The view model's
 * paged list and network-state LiveData then feed the adapter and the paging status display.
 * Search subscriptions are gathered in one CompositeDisposable, which is cleared when the view is
 * destroyed.
 */
package com.renvefen.montana.parentconnect.fragments.document.documentfolder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.attoutils.utils.readInput
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.DocumentFolderPagedListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.DocumentFolder
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_document.*

class DocumentFragment : BaseFragment(), ListItemClickListener<DocumentFolder> {

    private val viewModel: DocumentFragmentViewModel by viewModels { viewModelFactory }
    lateinit var adapter: DocumentFolderPagedListAdapter
    // Holds the search-field subscriptions so they stop with the view rather than with the
    // fragment.
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_document, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The safe cast means the search wiring is skipped when the menu has no search item or its
        // action view is not a SearchView.
        val searchView = menu.findItem(R.id.action_search)?.actionView as? SearchView
        searchView?.queryHint = "Search"
        searchView?.run {
            // Each query emitted by the field reloads the list, and the returned subscription is
            // added to the disposable.
            readInput()
                .subscribe {
                    fetchData(it)
                }
        }?.let(disposable::add)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        adapter = DocumentFolderPagedListAdapter(this)
        folderListRV.layoutManager = LinearLayoutManager(context)
        folderListRV.adapter = adapter
    }

    override fun initData() {
        super.initData()
        fetchData()
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.run {
            // Both observers are bound to viewLifecycleOwner, so they detach when the view is
            // destroyed even though the fragment itself may live on.
            viewDocumentFoldersPagedList.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
            viewDocumentFoldersNetworkState.observe(
                viewLifecycleOwner,
                ::showPagingListNetworkState
            )
        }
    }

    // adapter is lateinit and must be assigned in initUI before this runs, or the access throws; a
    // null query is sent as-is and the view model turns it into "".
    private fun fetchData(query: String? = null) {
        // Clearing the list first keeps the previous query's rows from showing while the new
        // listing loads.
        adapter.submitList(null)
        viewModel.fetchDocumentFolders(query)
    }

    override fun onListItemClicked(obj: DocumentFolder, position: Int, action: Int) {
        // Folders with no id are ignored, and a missing name falls back to "Folder" as the title
        // argument.
        obj.documentFolderId?.let {
            navigateToFragment(
                DocumentFragmentDirections.actionDocumentFragmentToFolderDocumentFragment(
                    it,
                    obj.folderName ?: "Folder"
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose() keeps the container usable, so a recreated view can add
        // new search subscriptions.
        disposable.clear()
    }
}
