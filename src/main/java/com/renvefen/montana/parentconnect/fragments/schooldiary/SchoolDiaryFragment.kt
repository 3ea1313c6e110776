/*
 * Shows a list of student moods for the day chosen on a calendar and reloads it each time another
 * day is picked. initUI hooks the calendar to this fragment and gives the list its adapter.
 * initOneTimeObservers then subscribes to the view model's response and requests the calendar's
 * current date. Every request goes through fetchList, which clears the list, sets the header date
 * and hands the date to the view model. The view model's response LiveData later fills the list
 * through populateList.
 */
package com.renvefen.montana.parentconnect.fragments.schooldiary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvefen.montana.attoutils.customviews.adapters.DayAdapter
import com.renvefen.montana.attoutils.customviews.models.Day
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import com.renvefen.montana.attoutils.utils.formattedDate
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.StudentMoodListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.StudentMood
import kotlinx.android.synthetic.main.fragment_school_diary.*

class SchoolDiaryFragment : BaseFragment(),
    DayAdapter.ListItemListener {

    // Created on first access from viewModelFactory and kept for as long as this fragment lives.
    val viewModel: SchoolDiaryFragmentViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_school_diary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        calendarHCV.setOnDateSelectListener(this)
        listRV.adapter = StudentMoodListAdapter()
        listRV.layoutManager = LinearLayoutManager(context)
        calendarHCV.getSelectedDate()
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()
        viewModel.apply {
            // Resources without data are ignored, so the list stays as fetchList left it, which is
            // empty while a date is loading.
            getStudentRoutineResponse.observe(this@SchoolDiaryFragment, Observer { resource ->
                resource?.data?.let { populateList(it) }
            })
        }
        // This must come after the observer is registered so that the result for the starting date
        // reaches the list.
        fetchList(calendarHCV.getSelectedDate().time)

    }

    private fun fetchList(date: Long) {
        // Clearing first stops the previous day's rows from showing while the new request is
        // pending.
        populateList(arrayListOf())
        dateTV.text = date.formattedDate(DateTimeUtil.eeeddMMMYYYY)
        // The same millisecond date is formatted twice: once for display in the header, and once
        // in server format as the request key.
        viewModel.getStudentRoutine(date.formattedDate(DateTimeUtil.serverDate))
    }

    // This cast relies on initUI having already set a StudentMoodListAdapter, so it fails if it
    // runs before initUI.
    internal fun populateList(list: List<StudentMood>) {
        (listRV.adapter as StudentMoodListAdapter).setList(list)
    }

    override fun onItemClicked(day: Day) = fetchList(day.date)
}
