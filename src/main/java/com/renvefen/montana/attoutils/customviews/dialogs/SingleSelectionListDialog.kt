/*
 * Shows a list of strings as single-choice rows in an AlertDialog and reports the tapped row to an
 * optional listener. Each call to showListDialog wraps the strings as unchecked ListItem objects
 * in items and builds a new dialog. It passes this object to the row adapter as its listener, so a
 * tap comes back through onListItemClicked, which forwards the tap and then closes the dialog.
 */
package com.renvefen.montana.attoutils.customviews.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.customviews.adapters.ListItemAdapter
import com.renvefen.montana.attoutils.customviews.interfaces.SpinnerSelectionListener
import com.renvefen.montana.attoutils.customviews.models.ListItem
import kotlinx.android.synthetic.main.layout_list_with_search.view.*

class SingleSelectionListDialog(
        private val context : Context,
        private val listener: SpinnerSelectionListener? = null) : SpinnerSelectionListener {

    private var dialog: AlertDialog? = null
    val items = arrayListOf<ListItem>()

    fun showListDialog(title: String, message: String? = null, list: ArrayList<String>, isCancelable: Boolean = true) {
        // Returns early while the last dialog is still showing, so items is not cleared under a
        // list that is on screen.
        dialog.let {
            if(it != null && it.isShowing) return
        }

        items.clear()
        list.forEach {
            items.add(ListItem(it, false))
        }

        val builder = AlertDialog.Builder(context, R.style.AppTheme_Dialog)

        builder.setTitle(title)
        builder.setMessage(message)

        // With an empty list no list view is added, and the text set here replaces any message
        // passed in.
        if (!items.isEmpty()) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_list_with_search, null)
            view.itemRV.visibility = View.VISIBLE
            val adapter = ListItemAdapter(false, items, this@SingleSelectionListDialog)
            view.itemRV.layoutManager = LinearLayoutManager(context)
            view.itemRV.adapter = adapter

            view.searchSV.visibility = View.GONE
            builder.setView(view)
        } else {
            builder.setMessage("Nothing to select")
        }

        if (isCancelable) {
            builder.setNegativeButton(context.getString(R.string.close)) { _, _ -> }
        }

        builder.setCancelable(isCancelable)


        dialog = builder.create()
        dialog?.show()
    }

    override fun onListItemClicked(position: Int, listItem: ListItem) {
        listener?.onListItemClicked(position, listItem)
        // Every tap both reports the row and closes the dialog, so one showing yields at most one
        // choice.
        dialog?.dismiss()
    }

    override fun onNothingSelected() {

    }


}
