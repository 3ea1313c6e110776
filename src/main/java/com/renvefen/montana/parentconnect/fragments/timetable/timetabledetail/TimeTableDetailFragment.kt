/*
 * Shows one timetable's title, cover image, document list and video list, and opens a tapped
 * document or video in a web view screen. The timetable ID is read from the fragment arguments and
 * handed to the view model. Each response from the view model's LiveData goes to populateData,
 * which splits it into the three sections. The adapter casts in the populate methods need initUI
 * to have set both adapters before they run. refreshData asks the view model to send the same
 * request again.
 */
package com.renvefen.montana.parentconnect.fragments.timetable.timetabledetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvefen.montana.attoutils.utils.showHide
import com.renvefen.montana.attoutils.utils.showImage
import com.renvefen.montana.attoutils.utils.toViewableFileUrl
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.AdvancedWebViewActivity
import com.renvefen.montana.parentconnect.activities.WebViewActivity
import com.renvefen.montana.parentconnect.adapters.TimeTableDocumentListAdapter
import com.renvefen.montana.parentconnect.adapters.TimeTableVideoListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.TimeTableDetail
import com.renvefen.montana.parentconnect.models.TimetableDetailsItem
import com.renvefen.montana.parentconnect.models.TimetableDocumentsItem
import com.renvefen.montana.parentconnect.models.TimetableVideoItem
import kotlinx.android.synthetic.main.fragment_time_table_detail.*

class TimeTableDetailFragment: BaseFragment(), TimeTableDocumentListAdapter.Listener, TimeTableVideoListAdapter.Listener {
    // Built through the viewModelFactory from BaseFragment; the viewModels delegate creates it on
    // first access.
    private val viewModel: TimeTableDetailFragmentViewModel by viewModels { viewModelFactory }
    // Lazy, so the arguments are read only on first use; fromBundle throws if timetableID is
    // missing or null.
    private val timeTableID by lazy { TimeTableDetailFragmentArgs.fromBundle(requireArguments()).timetableID }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_time_table_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        timetableDocumentRCV.layoutManager = LinearLayoutManager(context)
        // The fragment is the listener for both adapters, so item taps arrive in viewDocument and
        // viewVideo.
        timetableDocumentRCV.adapter = TimeTableDocumentListAdapter(this)
        timetableVideoRCV.layoutManager = LinearLayoutManager(context)
        timetableVideoRCV.adapter = TimeTableVideoListAdapter(this)
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        viewModel.apply {
            // Each new Resource repaints every section; a null resource passes null data, which
            // hides both lists and leaves the title and cover as they were.
            getviewTimetableDetailsDocumentResponse.observe(this@TimeTableDetailFragment, Observer {
                populateData(it?.data)
            })
            // Setting the ID is what runs the switchMap in the view model and so calls the
            // repository.
            fetchTimetableID(timeTableID)
        }
    }

    override fun initData() {
        super.initData()
        // Called with no list, so both headers and lists start hidden with empty adapters until a
        // response arrives.
        populateDocumentData()
        populateVideoData()
    }

    override fun refreshData() {
        super.refreshData()
        viewModel.refreshTimetable()
    }

    fun populateData(data: TimeTableDetail?) {
        populateDocumentData(data?.timetableDocuments)
        populateVideoData(data?.timetableVideo)
        populateDetailData(data?.timetableDetails)
    }

    private fun populateDocumentData(list: List<TimetableDocumentsItem>? = null) {
        // Null and empty lists are handled the same way: the header and list are hidden, and the
        // adapter gets an empty list instead of null.
        val isEmpty = list.isNullOrEmpty()
        timetableDocumentTV.showHide(!isEmpty)
        timetableDocumentRCV.showHide(!isEmpty)
        (timetableDocumentRCV.adapter as TimeTableDocumentListAdapter).updateList(list ?: arrayListOf())
    }

    private fun populateVideoData(list: List<TimetableVideoItem>? = null) {
        // Same rule as the document section: a null list gives an empty adapter and hidden views.
        val isEmpty = list.isNullOrEmpty()
        timetableVideoTV.showHide(!isEmpty)
        timetableVideoRCV.showHide(!isEmpty)
        (timetableVideoRCV.adapter as TimeTableVideoListAdapter).updateList(list ?: arrayListOf())
    }

    private fun populateDetailData(timetableDetails: List<TimetableDetailsItem>?) {
        // Each item overwrites the same title and cover views, so with two items the second one's
        // title and image stay on screen; a null or empty list leaves them unchanged.
        timetableDetails?.forEach {
            timeTableTitleTV.text = it.timetableTitle
            coverImageIM.showImage(it.coverImagePath)
        }
    }

    override fun viewDocument(data: TimetableDocumentsItem) {
        // A null or empty path is ignored, so tapping such an item does nothing.
        if(!data.docPath.isNullOrEmpty())
            WebViewActivity.navigate(activity, data.docPath.toViewableFileUrl(), null)
    }

    override fun viewVideo(data: TimetableVideoItem) {
        // As with documents, an item without a video URL opens nothing.
        if(!data.videoUrl.isNullOrEmpty())
            AdvancedWebViewActivity.navigate(activity, data.videoUrl, null)
    }
}
