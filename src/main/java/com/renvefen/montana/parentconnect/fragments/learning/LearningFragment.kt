/*
 * Shows a three-column grid of learning tiles, each pairing an icon, a title string and a
 * navigation action to the timetable, document or activity screen. Tile clicks come back through
 * onListItemClicked, where a disabled tile only shows a notice and an enabled one navigates with
 * its directions.
 */
package com.renvefen.montana.parentconnect.fragments.learning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.GridLayoutManager
import com.renvefen.montana.attoutils.interfaces.ListItemClickListener
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.adapters.LearningListAdapter
import com.renvefen.montana.parentconnect.base.BaseFragment
import com.renvefen.montana.parentconnect.models.LearningDashboard
import kotlinx.android.synthetic.main.fragment_learning.*

class LearningFragment : BaseFragment(), ListItemClickListener<LearningDashboard> {

    // Inflate the layout for this fragment
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_learning, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun initUI() {
        super.initUI()
        val adapter = LearningListAdapter(this)
        dashboardRV.adapter = adapter
        // A span count of 3 puts three tiles per row, so the three entries below fill exactly one
        // row.
        dashboardRV.layoutManager = GridLayoutManager(context, 3)

        val list = listOf(
            LearningDashboard(
                R.drawable.ic_date_range, R.string.fragment_time_table,
                LearningFragmentDirections.actionLearningFragmentToTimetableFragment()
            ),
            LearningDashboard(
                R.drawable.ic_folder, R.string.fragment_document,
                LearningFragmentDirections.actionLearningFragmentToDocumentFragment()
            ),
            LearningDashboard(
                R.drawable.ic_content_paste, R.string.fragment_activity_list,
                LearningFragmentDirections.actionLearningFragmentToNavActivity()
            )
        )

        // The list is copied into an ArrayList before the adapter gets it.
        adapter.updateList(ArrayList(list))
    }

    override fun onListItemClicked(obj: LearningDashboard, position: Int, action: Int) {
        // isEnabled is checked first, so a disabled tile never navigates, even when it carries
        // directions.
        if (!obj.isEnabled)
            showMessage("This feature will soon become live. Thank you.")
        else if (obj.toFragment is NavDirections)
            // A tile whose toFragment is not NavDirections does nothing on click.
            navigateToFragment(obj.toFragment)
    }
}
