/*
 * Shows a month calendar of attendance marks and lets the user switch between class-wide and
 * group-wide results. The view model's category, course, batch and group lists fill four spinners,
 * and its presence list marks days on the calendar. A single mutable request object,
 * viewAttendance, holds the month, year, selection type and group id. Month changes, the
 * class/group toggle and the group spinner each update it and then call fetchAttendanceData. It is
 * built lazily from the view, so it must not be touched before the view exists.
 */
package com.renvefen.montana.parentconnect.fragments.viewattendance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renvefen.montana.attoutils.customviews.GridCalendarView
import com.renvefen.montana.attoutils.customviews.SingleSelectionSpinner
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.api.Resource
import com.renvefen.montana.parentconnect.api.Status
import com.renvefen.montana.parentconnect.api.request.ViewAttendance
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.Batch
import com.renvefen.montana.parentconnect.models.Category
import com.renvefen.montana.parentconnect.models.Course
import com.renvefen.montana.parentconnect.models.Group
import com.renvefen.montana.parentconnect.models.Presence
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager

class ViewAttendanceFragment : BaseFragment() {
    private val viewModel: ViewAttendanceFragmentViewModel by viewModels { viewModelFactory }
    /**
     * One request object is reused and mutated for every fetch. Its first access calls
     * requireView(), so it throws if reached before onCreateView or after the view is destroyed.
     * The month and year set here are overwritten by fetchAttendanceData before each send.
     */
    val viewAttendance: ViewAttendance by lazy {
        requireView().findViewById<GridCalendarView>(R.id.calendarGCV).selectedMonth.let {
            ViewAttendance(
                attendancemonth = DateTimeUtil.getMonth(it).toString(),
                attendanceyear = DateTimeUtil.getYear(it).toString()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_view_attendance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup goes through BaseFragment.init(). No overridden hook in this class is called
        // directly.
        init()
    }

    override fun initUI() {
        super.initUI()
        // The three list spinners start disabled. Each observer below enables its spinner on the
        // first response it receives.
        requireView().findViewById<SingleSelectionSpinner>(R.id.categorySPR).isEnabled = false
        requireView().findViewById<SingleSelectionSpinner>(R.id.courseSPR).isEnabled = false
        requireView().findViewById<SingleSelectionSpinner>(R.id.batchSPR).isEnabled = false

        // Either radio button routes through showGroupSpinner, which clears the group id and
        // fetches again.
        requireView().findViewById<RadioGroup>(R.id.classGroupRG)
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.classRB -> showGroupSpinner(false)
                    R.id.groupRB -> showGroupSpinner(true)
                }
            }

        requireView().findViewById<GridCalendarView>(R.id.calendarGCV).setCalendarListener(
            object : GridCalendarView.CalendarListener {
                // The month argument is ignored. fetchAttendanceData reads selectedMonth from the
                // calendar itself.
                override fun onMonthYearSelected(month: Long) {
                    fetchAttendanceData()
                }

                override fun onDateSelected(date: String) {}
            })

        requireView().findViewById<SingleSelectionSpinner>(R.id.groupSPR).setItemSelectionListener(
            object : SingleSelectionSpinner.ItemSelectionListener {
                override fun onItemSelected(position: Int, value: String) {
                    // The group comes from the spinner's tag, not from position or value. If the
                    // tag is not a Group, groupid becomes null.
                    viewAttendance.groupid =
                        (requireView().findViewById<SingleSelectionSpinner>(R.id.groupSPR).tag as? Group)?.groupMasterId
                    fetchAttendanceData()
                }

                override fun onNothingSelected() {}
            })
    }

    override fun initOneTimeObservers() {
        super.initOneTimeObservers()

        viewModel.apply {
            // Any response, including Loading, enables the spinner. An empty list disables it again,
            // while Error leaves it enabled.
            getUserCategoriesResponse.observe(this@ViewAttendanceFragment, Observer<Resource<List<Category>>> { response ->
                requireView().findViewById<SingleSelectionSpinner>(R.id.categorySPR).isEnabled = true
                response?.let {
                    // Branch order matters: the non-empty SUCCESS case is tested first, so the
                    // final SUCCESS branch catches only null or empty data.
                    when {
                        it.status == Status.SUCCESS && !it.data.isNullOrEmpty() -> {
                            populateCategories()
                        }
                        it.status == Status.ERROR -> {
                            showMessage(it.message)
                        }
                        it.status == Status.LOADING -> {
                        }
                        it.status == Status.SUCCESS -> {
                            requireView().findViewById<SingleSelectionSpinner>(R.id.categorySPR).isEnabled = false
                            requireView().findViewById<SingleSelectionSpinner>(R.id.categorySPR).showNoData()
                        }
                    }
                }
            })
            // Courses, batches and groups follow the same enable and branch pattern as categories,
            // each acting on its own spinner.
            getUserCoursesResponse.observe(this@ViewAttendanceFragment, Observer<Resource<List<Course>>> { response ->
                requireView().findViewById<SingleSelectionSpinner>(R.id.courseSPR).isEnabled = true
                response?.let {
                    when {
                        it.status == Status.SUCCESS && !it.data.isNullOrEmpty() -> {
                            populateCourses()
                        }
                        it.status == Status.ERROR -> {
                            showMessage(it.message)
                        }
                        it.status == Status.LOADING -> {
                        }
                        it.status == Status.SUCCESS -> {
                            requireView().findViewById<SingleSelectionSpinner>(R.id.courseSPR).isEnabled = false
                            requireView().findViewById<SingleSelectionSpinner>(R.id.courseSPR).showNoData()
                        }
                    }
                }
            })
            getUserBatchesResponse.observe(this@ViewAttendanceFragment, Observer<Resource<List<Batch>>> { response ->
                requireView().findViewById<SingleSelectionSpinner>(R.id.batchSPR).isEnabled = true
                response?.let {
                    when {
                        it.status == Status.SUCCESS && !it.data.isNullOrEmpty() -> {
                            populateBatches()
                        }
                        it.status == Status.ERROR -> {
                            showMessage(it.message)
                        }
                        it.status == Status.LOADING -> {
                        }
                        it.status == Status.SUCCESS -> {
                            requireView().findViewById<SingleSelectionSpinner>(R.id.batchSPR).isEnabled = false
                            requireView().findViewById<SingleSelectionSpinner>(R.id.batchSPR).showNoData()
                        }
                    }
                }
            })
            getUserGroupsResponse.observe(this@ViewAttendanceFragment, Observer<Resource<List<Group>>> { response ->
                requireView().findViewById<SingleSelectionSpinner>(R.id.groupSPR).isEnabled = true
                response?.let {
                    when {
                        it.status == Status.SUCCESS && !it.data.isNullOrEmpty() -> {
                            populateGroups()
                        }
                        it.status == Status.ERROR -> {
                            showMessage(it.message)
                        }
                        it.status == Status.LOADING -> {
                        }
                        it.status == Status.SUCCESS -> {
                            requireView().findViewById<SingleSelectionSpinner>(R.id.groupSPR).isEnabled = false
                            requireView().findViewById<SingleSelectionSpinner>(R.id.groupSPR).showNoData()
                        }
                    }
                }
            })
            // Every presence response, Loading included, re-enables the calendar, the class/group
            // toggle and the group spinner.
            viewAttendanceResponse.observe(this@ViewAttendanceFragment, Observer<Resource<List<Presence>>> { response ->
                requireView().findViewById<GridCalendarView>(R.id.calendarGCV).isEnabled = true
                requireView().findViewById<RadioGroup>(R.id.classGroupRG).isEnabled = true
                requireView().findViewById<SingleSelectionSpinner>(R.id.groupSPR).isEnabled = true
                response?.let {
                    when {
                        it.status == Status.SUCCESS && !it.data.isNullOrEmpty() -> {
                            populatePresence(it.data)
                        }
                        it.status == Status.ERROR -> {
                            showMessage(it.message)
                        }
                        it.status == Status.LOADING -> {
                        }
                        // An empty successful result clears marks left over from the previously
                        // shown month.
                        it.status == Status.SUCCESS -> {
                            requireView().findViewById<GridCalendarView>(R.id.calendarGCV).removePresenceData()
                        }
                    }
                }
            })

            // The four list requests start only after all observers are registered, so their
            // results reach the handlers above.
            getUserCategories()
            getUserCourses()
            getUserBatches()
            getUserGroups()
        }

        // The first attendance fetch uses the calendar's current month with no group id set.
        fetchAttendanceData()
    }

    override fun initData() {
        super.initData()

        // Fills the spinners from values the view model already holds, for example when the view
        // is rebuilt while the LiveData still has data. If nothing has arrived yet, each call does
        // nothing.
        populateCategories()
        populateCourses()
        populateBatches()
        populateGroups()
    }

    /**
     * Loads the spinner and then selects every entry whose categoryId equals the logged-in user's.
     * With duplicates, setSelectedItem runs once per match, so the last match is the one applied.
     * With no match or no stored user, nothing is selected.
     */
    fun populateCategories() {
        viewModel.getUserCategoriesResponse.value?.data?.let { categories ->
            requireView().findViewById<SingleSelectionSpinner>(R.id.categorySPR).setItems(categories)

            LoginUserPrefManager.getUser(context)?.categoryId?.let { categoryId ->
                categories.forEachIndexed { index, category ->
                    if (category.categoryId == categoryId) {
                        requireView().findViewById<SingleSelectionSpinner>(R.id.categorySPR).setSelectedItem(index)
                    }
                }
            }
        }
    }

    /**
     * Same pattern as populateCategories, matching on the stored user's courseId.
     */
    fun populateCourses() {
        viewModel.getUserCoursesResponse.value?.data?.let { courses ->
            requireView().findViewById<SingleSelectionSpinner>(R.id.courseSPR).setItems(courses)

            LoginUserPrefManager.getUser(context)?.courseId?.let { courseId ->
                courses.forEachIndexed { index, course ->
                    if (course.courseId == courseId) {
                        requireView().findViewById<SingleSelectionSpinner>(R.id.courseSPR).setSelectedItem(index)
                    }
                }
            }
        }
    }

    /**
     * Same pattern as populateCategories, matching on the stored user's batchId.
     */
    fun populateBatches() {
        viewModel.getUserBatchesResponse.value?.data?.let { batches ->
            requireView().findViewById<SingleSelectionSpinner>(R.id.batchSPR).setItems(batches)

            LoginUserPrefManager.getUser(context)?.batchId?.let { batchId ->
                batches.forEachIndexed { index, batch ->
                    if (batch.batchId == batchId) {
                        requireView().findViewById<SingleSelectionSpinner>(R.id.batchSPR).setSelectedItem(index)
                    }
                }
            }
        }
    }

    fun populateGroups() {
        viewModel.getUserGroupsResponse.value?.data?.let { groups ->
            requireView().findViewById<SingleSelectionSpinner>(R.id.groupSPR).setItems(groups)

            // A group is auto-selected only when the list has exactly one entry. With groups [A],
            // A is selected. With [A, B], the user must choose. The second argument passes whether
            // group mode is currently checked.
            if (groups.count() == 1)
                requireView().findViewById<SingleSelectionSpinner>(R.id.groupSPR)
                    .setSelectedItem(0, requireView().findViewById<AppCompatRadioButton>(R.id.groupRB).isChecked)
        }
    }

    /**
     * Each Presence becomes one day via toDay(). flatMap over single-element lists gives the same
     * result as map.
     */
    fun populatePresence(absences: List<Presence>) {
        requireView().findViewById<GridCalendarView>(R.id.calendarGCV).updatePresenceData(
                absences.flatMap { listOf(it.toDay()) })
    }

    fun fetchAttendanceData() {
        // refreshCalendar runs before selectedMonth is read. Only month and year are rewritten
        // here; feesselectiontype and groupid keep whatever the toggle and group spinner last set.
        requireView().findViewById<GridCalendarView>(R.id.calendarGCV).refreshCalendar()
        requireView().findViewById<GridCalendarView>(R.id.calendarGCV).selectedMonth.let {
            viewAttendance.attendancemonth = DateTimeUtil.getMonth(it).toString()
            viewAttendance.attendanceyear = DateTimeUtil.getYear(it).toString()
        }
        viewModel.viewAttendance(viewAttendance)
    }

    fun showGroupSpinner(show: Boolean = true) {
        // Clearing the group id on every toggle stops a group chosen earlier from leaking into
        // class mode or into a fresh group choice.
        viewAttendance.groupid = null
        if (show) {
            viewAttendance.feesselectiontype = ViewAttendance.groupStr
            requireView().findViewById<AppCompatTextView>(R.id.groupTVL).visibility = View.VISIBLE
            requireView().findViewById<SingleSelectionSpinner>(R.id.groupSPR).visibility = View.VISIBLE
            // After clearing, populateGroups reselects automatically only in the single-group
            // case, so with several groups the first fetch in group mode has a null groupid.
            requireView().findViewById<SingleSelectionSpinner>(R.id.groupSPR).clearSelection()

            populateGroups()
        } else {
            viewAttendance.feesselectiontype = ViewAttendance.classStr
            // INVISIBLE rather than GONE keeps the label's and spinner's layout space, so the
            // views below do not shift.
            requireView().findViewById<AppCompatTextView>(R.id.groupTVL).visibility = View.INVISIBLE
            requireView().findViewById<SingleSelectionSpinner>(R.id.groupSPR).visibility = View.INVISIBLE
        }
        fetchAttendanceData()
    }

    override fun refreshData() {
        super.refreshData()
        // A refresh is delegated entirely to the view model. The new results arrive through the
        // observers registered in initOneTimeObservers.
        viewModel.refresh()
    }
}
