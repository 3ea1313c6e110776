/*
 * Tests the attendance calendar, the month list helper and the school diary against the server's
 * March 2025 data. monthsBackTo counts the previous-month taps from today to that month, and
 * presenceOf reads a day's colour from its cell.
 */
package com.renvefen.montana.parentconnect

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.utils.DateTimeUtil
import com.renvefen.montana.parentconnect.fragments.home.HomeFragmentDirections
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class AttendanceTest : AppTest() {

    /**
     * Calendar months are zero-based: in June 2025, monthsBackTo(2025, Calendar.MARCH) is 0 * 12 +
     * 5 - 2 = 3.
     */
    private fun monthsBackTo(year: Int, month: Int) = Calendar.getInstance().let {
        (it.get(Calendar.YEAR) - year) * 12 + it.get(Calendar.MONTH) - month
    }

    private val present get() = context.getColor(R.color.colorLightGreen)
    private val absent get() = context.getColor(R.color.colorLightRed)
    private val unmarked get() = context.getColor(R.color.colorWhite)

    /** The colour the user sees behind a day of the calendar. */
    private fun RecyclerView.presenceOf(day: Int): Int? {
        // Scans every cell, binding each through itemAt, and returns null when no cell shows the
        // day; a background that is not a ColorDrawable makes the cast throw.
        for (i in 0 until adapter!!.itemCount) {
            val cell = itemAt(i) as TextView
            if (cell.text.toString() == day.toString()) return (cell.background as ColorDrawable).color
        }
        return null
    }

    @Test
    fun attendanceMarksTheMonthByClassOrGroup() {
        val main = signIn()
        main.findViewById<RecyclerView>(R.id.dashboardRV).itemAt(0).tap()
        idle()
        waitFor("spinners") { main.findViewById<TextView>(R.id.categorySPR).text.toString() == "Pre-primary" }
        assertEquals("Morning", main.findViewById<TextView>(R.id.batchSPR).text.toString())
        repeat(monthsBackTo(2025, Calendar.MARCH)) { main.findViewById<View>(R.id.prevMonthIM).tap() }
        val days = main.findViewById<RecyclerView>(R.id.dayRV)
        // March 2025 has the class marked present on the 3rd and absent on the 4th.
        waitFor("class marks") { days.presenceOf(3) == present }
        assertEquals(absent, days.presenceOf(4))

        // Switching to group attendance shows the group spinner and reloads the month for the
        // Music group.
        main.findViewById<View>(R.id.groupRB).tap()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.groupSPR).visibility)
        waitFor("group marks") { days.presenceOf(7) == present }
        assertEquals("Music", main.findViewById<TextView>(R.id.groupSPR).text.toString())
        assertEquals(unmarked, days.presenceOf(3))

        main.findViewById<View>(R.id.prevMonthIM).tap()
        // February 2025 has no group marks, so the 7th turns white.
        waitFor("empty month") { days.presenceOf(7) == unmarked }

        main.findViewById<View>(R.id.selectedMonthTV).performClick()
        assertEquals("2025", latestDialog()!!.findViewById<TextView>(R.id.yearSPR)!!.text.toString())
        // The month picker opens on 2025, and confirming it keeps February 2025.
        latestDialog()!!.click(DialogInterface.BUTTON_POSITIVE)
        assertEquals("February 2025", main.findViewById<TextView>(R.id.selectedMonthTV).text.toString())
    }

    @Test
    fun monthListHoldsEachMonthOnceOnTheLastDayOfAMonth() {
        val march31 = DateTimeUtil.getCalendar(day = 31, month = Calendar.MARCH, year = 2025).timeInMillis
        // From 31 March, the list runs January to March with each month once.
        assertEquals(listOf("Jan", "Feb", "Mar"), DateTimeUtil.getMonthList(march31, "MMM"))
    }

    @Test
    fun schoolDiaryListsTheRoutineOfThePickedDay() {
        val main = signIn()
        NavHostFragment.findNavController(main.screen()).navigate(HomeFragmentDirections.actionHomeFragmentToSchoolDiaryFragment())
        idle()
        repeat(monthsBackTo(2025, Calendar.MARCH)) { main.findViewById<View>(R.id.prevMonthIM).tap() }
        // Position 9 is the 10th of March.
        main.findViewById<RecyclerView>(R.id.listCalendarRV).itemAt(9).tap()
        assertEquals("Mon, 10 Mar 2025", main.findViewById<TextView>(R.id.dateTV).text.toString())
        val list = main.findViewById<RecyclerView>(R.id.listRV)
        // That day's routine has two entries, Lunch first.
        waitFor("routine") { list.adapter!!.itemCount == 2 }
        assertEquals("Lunch", list.itemAt(0).text(R.id.titleTV))
    }
}
