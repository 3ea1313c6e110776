/*
 * Shows the academic years in a list dialog, marks the one stored for the logged-in user, and
 * saves whichever row is tapped. show() builds an AlertDialog around the shared list-with-search
 * layout, hides its search view and attaches ListItemAdapter. The adapter reads the outer list and
 * currentUser directly. Tapping a row writes that year through LoginUserPrefManager and, when the
 * host is MainActivity, asks it to refresh.
 */
package com.renvefen.montana.parentconnect.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.parentconnect.R
import com.renvefen.montana.parentconnect.activities.main.MainActivity
import com.renvefen.montana.parentconnect.base.BaseActivity
import com.renvefen.montana.parentconnect.models.AcademicYear
import com.renvefen.montana.parentconnect.models.LoginUser
import com.renvefen.montana.parentconnect.sharedprefs.LoginUserPrefManager

class AcademicYearSelectionDialog(val activity: BaseActivity, val list: List<AcademicYear>) {
    /**
     * Read from preferences on first access and then cached, so the check marks reflect the user
     * as stored when the first row was bound.
     */
    private val currentUser: LoginUser? by lazy { LoginUserPrefManager.getUser(activity) }

    private var dialog: AlertDialog? = null
    fun show() {
        val builder = AlertDialog.Builder(activity, R.style.AppTheme_Dialog)
        builder.setTitle("Select Academic Year")

        // With an empty list no RecyclerView is inflated; the dialog shows only a message and the
        // Close button.
        if (list.isNotEmpty()) {
            val inflater = LayoutInflater.from(activity)
            val view = inflater.inflate(R.layout.layout_list_with_search, null)

            val itemRV = view.findViewById<RecyclerView>(R.id.itemRV)
            itemRV?.let {
                it.visibility = View.VISIBLE
                it.layoutManager = LinearLayoutManager(activity)
                it.adapter = ListItemAdapter()
            }

            // The layout is shared with searchable lists; here the search view is hidden and
            // nothing filters the list.
            view.findViewById<View>(R.id.searchSV).visibility = View.GONE

            builder.setView(view)

        } else {
            builder.setMessage("Nothing to select")
        }

        builder.setNegativeButton(activity.getString(R.string.close)) { _, _ -> }

        dialog = builder.create()
        dialog?.show()
    }

    inner class ListItemAdapter : RecyclerView.Adapter<ListItemAdapter.RowHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_for_list_item, parent, false)
            return RowHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val item = list[holder.adapterPosition]
            item.let { type ->

                holder.itemView.findViewById<View>(R.id.checkCB).visibility = View.VISIBLE
                holder.itemView.findViewById<View>(R.id.labelTV).visibility = View.GONE
                holder.itemView.findViewById<CheckBox>(R.id.checkCB).text =
                    list[holder.adapterPosition].toString()
                // Not clickable, so a tap on the box is not consumed by it and reaches the row's
                // click listener instead of toggling the check.
                holder.itemView.findViewById<CheckBox>(R.id.checkCB).isClickable = false
                // Only the row whose academicYearMasterId equals the stored academicYear appears
                // checked.
                holder.itemView.findViewById<CheckBox>(R.id.checkCB).isChecked =
                    currentUser?.academicYear == item.academicYearMasterId

                holder.itemView.setOnClickListener {
                    LoginUserPrefManager.updateAcademicYear(activity, type)
                    (activity as? MainActivity)?.refreshActivity()
                }
            }
        }

        inner class RowHolder(view: View) : RecyclerView.ViewHolder(view)
    }
}
