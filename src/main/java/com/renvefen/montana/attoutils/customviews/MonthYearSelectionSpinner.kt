/*
 * A TextView that shows a month and year as "<month name> <year>" and opens a dialog with two
 * spinners for picking them. Years run from 2019 through the current year, and each year's month
 * names come from DateTimeUtil in dateTimeFormat. The selection is held as a zero-based month plus
 * a year. Every change goes through setSelection into updateUI, which renders the text and, when
 * asked, calls the listener. The next and previous methods step across year boundaries only within
 * the years that were built.
 */
package com.renvefen.montana.attoutils.customviews

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.utils.DateTimeUtil

class MonthYearSelectionSpinner : TextView, View.OnClickListener {

    var monthYearSelectionListener: MonthYearSelectionListener? = null

    private var dateTimeFormat = "MMMM"

    private var monthSelected = -1
    /**
     * Placeholder only; the constructors call reset, which replaces it with the current year.
     */
    private var yearSelected = 2019

    private var dialog: AlertDialog? = null

    private val yearList = ArrayList<Int>()
    /**
     * Maps each year in yearList to its month names; the position in a list is the zero-based
     * month index.
     */
    private val yearMonthMap = HashMap<Int, ArrayList<String>>()

    /**
     * Returns an empty list for a year that is not in the map, so callers never get null.
     */
    private fun getMonthList(year: Int = yearSelected): ArrayList<String> {
        return if (yearMonthMap.containsKey(year))
            yearMonthMap[year] ?: arrayListOf()
        else arrayListOf()
    }

    interface MonthYearSelectionListener {
        fun onMonthYearSelected(month: Int, year: Int)
    }

    constructor(context: Context) : super(context) {
        initData()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initData()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initData()
    }

    fun setDateFormat(dateTimeFormat: String) {
        this.dateTimeFormat = dateTimeFormat
        updateUI()
    }

    private fun initData() {
        yearList.clear()
        val currentYear = DateTimeUtil.getCurrentYear()
        // If the clock reads earlier than 2019, both collections stay empty and the text stays
        // null.
        if (2019 <= currentYear)
            for (year in 2019..currentYear) {
                yearList.add(year)
                // Names are built with the format set at construction time, which is "MMMM" here.
                yearMonthMap[year] = DateTimeUtil.getMonthList(year, dateTimeFormat = dateTimeFormat)
            }

        isClickable = true
        setOnClickListener(this)

        reset()
    }

    private fun reset() {
        setSelection(System.currentTimeMillis(), true)
    }

    /**
     * Takes a zero-based month; -1 for either value means nothing is selected.
     */
    private fun setSelection(month: Int, year: Int, notify: Boolean = false, label: String? = null) {
        this.monthSelected = month
        this.yearSelected = year
        label?.let {
            this.hint = it
        }
        updateUI(notify)
    }

    fun setSelection(timeInMillis: Long = System.currentTimeMillis(), notify: Boolean = false, label: String? = null) {
        // Subtracts 1 to turn DateTimeUtil's month into the zero-based index, e.g. 3 becomes 2.
        setSelection(DateTimeUtil.getMonth(timeInMillis).minus(1), DateTimeUtil.getYear(timeInMillis), notify, label)
    }

    fun moveToNextMonth() {
        when (monthSelected) {
            in 0..10 -> {
                // Moves only if the year's list has another entry, e.g. a 5-entry list stops at
                // index 4.
                if (getMonthList().size > (monthSelected + 1)) {
                    setSelection(monthSelected + 1, yearSelected, true)
                }
            }
            11 -> {
                val year = yearSelected + 1
                if (yearList.contains(year)) {
                    setSelection(0, year, true)
                }
            }
        }
    }

    /**
     * Mirrors the conditions in moveToNextMonth without changing the selection.
     */
    fun hasNextMonth(): Boolean {
        when (monthSelected) {
            in 0..10 -> {
                if (getMonthList().size > (monthSelected + 1)) {
                    return true
                }
            }
            11 -> {
                val year = yearSelected + 1
                if (yearList.contains(year)) {
                    return true
                }
            }
        }
        return false
    }

    fun moveToPrevMonth() {
        // Months 1 to 11 step back without checking the list; January wraps to December of the
        // previous year only if that year was built.
        when (monthSelected) {
            in 1..11 -> {
                setSelection(monthSelected - 1, yearSelected, true)
            }
            0 -> {
                val year = yearSelected - 1
                if (yearList.contains(year)) {
                    setSelection(11, year, true)
                }
            }
        }
    }

    fun hasPrevMonth(): Boolean {
        when (monthSelected) {
            in 1..11 -> {
                return true
            }
            0 -> {
                val year = yearSelected - 1
                if (yearList.contains(year)) {
                    return true
                }
            }
        }
        return false
    }

    private fun updateUI(notify: Boolean = false) {
        val monthList = getMonthList()
        // Clears the text, sets the tag to 0L and skips the listener when there is no selection or
        // the month is past the end of the year's list.
        if (monthSelected == -1 || yearSelected == -1 || monthSelected >= monthList.size) {
            text = null
            tag = 0L
        } else {
            text = "${monthList[monthSelected]} $yearSelected"

            if (notify)
                monthYearSelectionListener?.onMonthYearSelected(monthSelected, yearSelected)
        }
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // Always registers this view and ignores l, so outside listeners cannot replace the
        // dialog.
        super.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // Ignores repeated taps while a dialog is open.
        if (dialog?.isShowing == true)
            return

        val context = context!!
        val builder = AlertDialog.Builder(context, R.style.AppTheme_Dialog)
        builder.setTitle(hint)

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_month_year_picker, null)

        val monthSpinner = dialogView.findViewById<SingleSelectionSpinner>(R.id.monthSPR)
        monthSpinner.setItems(getMonthList())

        val yearSpinner = dialogView.findViewById<SingleSelectionSpinner>(R.id.yearSPR)
        yearSpinner.setItems(yearList)
        yearSpinner.setItemSelectionListener(object : SingleSelectionSpinner.ItemSelectionListener {
            override fun onNothingSelected() {
                // no implementation
            }

            override fun onItemSelected(position: Int, value: String) {
                // Keeps the month spinner's tag before its items are swapped, then passes it back
                // to setSelectedItem for the new year's list.
                val selectedMonth = monthSpinner.tag as? String
                monthSpinner.clearSelection()
                // Non-numeric year text maps to 0, which is not in the map, so the month list is
                // empty.
                monthSpinner.setItems(getMonthList(value.toIntOrNull() ?: 0))
                selectedMonth?.let {
                    monthSpinner.setSelectedItem(it)
                }
            }
        })
        // callListeners=true runs the listener above, so the month items match this year before a
        // month is chosen.
        yearSpinner.setSelectedItem(obj = yearSelected, callListeners = true)

        if (monthSelected == -1) {
            // With no selection, preselects the current month's name formatted with
            // dateTimeFormat.
            monthSpinner.setSelectedItem(DateTimeUtil.getDateTimeString(System.currentTimeMillis(), dateTimeFormat))
        } else {
            monthSpinner.setSelectedItem(monthSelected)
        }

        builder.setView(dialogView)

        builder.setPositiveButton(context.getString(R.string.ok)) { dialogInterface, i ->
            var month = monthSpinner.getSelectedItemPostion()
            // With no month picked, OK falls back to index 0.
            if (month == -1)
                month = 0

            // notify=true makes the listener fire when the choice is confirmed.
            setSelection(month, yearSpinner.getSelection() as Int, true)
        }

        builder.setNegativeButton(context.getString(R.string.cancel)) { _, _ -> }

        dialog = builder.create()
        // Set before show so the dialog window has no separate title bar.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.show()
    }


}
