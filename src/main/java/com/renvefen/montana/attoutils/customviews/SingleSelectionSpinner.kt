/*
 * A text view that works as a single-choice picker: clicking it opens an AlertDialog listing the
 * items, with an optional search box and an optional clear button. The chosen item's string
 * becomes the view's text, and its object is stored in the view's tag. setItems wraps the given
 * objects as ListItem entries. The dialog's adapter reports a pick through onListItemClicked,
 * which selects by position and then dismisses the dialog. Every selection overload ends in the
 * position-based setSelectedItem, and that method is where text, tag and listener callbacks are
 * updated.
 */
package com.renvefen.montana.attoutils.customviews

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.customviews.adapters.ListItemAdapter
import com.renvefen.montana.attoutils.customviews.interfaces.SpinnerSelectionListener
import com.renvefen.montana.attoutils.customviews.models.ListItem

@SuppressLint("AppCompatCustomView")
class SingleSelectionSpinner : AppCompatTextView, OnClickListener, SpinnerSelectionListener {

    /**
     * setListItems clears and refills this same instance rather than replacing it, and the
     * instance is handed straight to ListItemAdapter when the dialog is built.
     */
    val items = ArrayList<ListItem>()

    /**
     * Kept so showListDialog can refuse to open a second dialog and onListItemClicked can dismiss
     * the open one.
     */
    private var dialog: AlertDialog? = null
    private var itemSelectionListener: ItemSelectionListener? = null
    private var showClearSelectionOption = false
    private var showSearchOption = false

    fun setItemSelectionListener(itemSelectionListener: ItemSelectionListener) {
        this.itemSelectionListener = itemSelectionListener
    }

    interface ItemSelectionListener {
        fun onItemSelected(position: Int, value: String)
        /**
         * The empty default body means implementers need only the other two methods. onClick calls
         * this before still showing a dialog with a "Nothing to select" message.
         */
        fun onNoData() {
        }

        fun onNothingSelected()
    }


    constructor(context: Context) : super(context) {
        initData(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        initData(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initData(attrs)
    }

    /**
     * Runs from every constructor. The one-argument constructor passes null attrs, so both flags
     * keep their false defaults.
     */
    private fun initData(attrs: AttributeSet?) {
        isClickable = true
        super.setOnClickListener(this)
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.CustomSpinner, 0, 0
        )
        try {
            showClearSelectionOption =
                a.getBoolean(R.styleable.CustomSpinner_showClearSelection, false)
            showSearchOption = a.getBoolean(R.styleable.CustomSpinner_showSearch, false)
        } finally {
            // In finally so the TypedArray is recycled even if reading an attribute throws.
            a.recycle()
        }
    }


    private fun setDefaultDropDownDrawable() {
    }


    /**
     * Each object is wrapped as an unselected ListItem. label becomes the hint, which
     * showListDialog also uses as the dialog title.
     */
    fun setItems(items: List<Any>, label: String? = null) {
        val model = ArrayList<ListItem>()
        for (item in items) {
            val listItem = ListItem(item, false)
            model.add(listItem)
        }
        setListItems(model)
        if (label != null)
            hint = label


        // A tag left over from an earlier selection is re-applied against the new list.
        if (tag != null)
            setSelectedItem(tag)
    }

    private fun setListItems(items: List<ListItem>) {
        this.items.clear()
        this.items.addAll(items)
    }

    /**
     * Set selected item by position.
     *
     * @param position      position of selected item (pass -1 to clear selection)
     * @param callListeners to call [ItemSelectionListener] present
     */
    fun setSelectedItem(position: Int, callListeners: Boolean = false) {
        // Any index outside 0 until items.size clears the selection. With three items, both 3 and
        // -1 end up in the else branch.
        if ((position < items.size) && !(position < 0)) {
            // The text shows ListItem.toString(), while the tag keeps the raw object that
            // getSelection returns.
            text = items[position].toString()
            tag = items[position].obj

            if (callListeners)
                itemSelectionListener?.onItemSelected(position, items[position].toString())

        } else { // no item found
            text = null
            tag = null
            if (callListeners)
                itemSelectionListener?.onNothingSelected()
        }
    }


    /**
     * If objects are set
     *
     * @return the selected object, or null
     */
    fun getSelection(): Any? {
        // The selection lives only in the tag, so a tag set on this view by other code is returned
        // here too.
        return getTag()
    }

    /**
     * If objects are set
     *
     * @return selected object if it is of type [T], otherwise null
     */
    private inline fun <reified T> getSelectedItem(): T? {
        // Returns null when the tag is null or not a T.
        val selection: T? = null
        if (tag is T) {
            return getTag() as T
        }

        return selection
    }


    /**
     * Scans with == and returns the first matching index. It returns -1 when nothing is selected
     * or the selected object is no longer in items.
     */
    fun getSelectedItemPostion(): Int {
        val selection = getSelection()
        if (selection != null) {
            items.forEachIndexed { index, listItem ->

                if (listItem.obj == selection) {
                    return index
                }

            }
        }
        return -1
    }


    /**
     * If objects are set
     *
     * @return list of the item objects that are of type [T]
     */
    private inline fun <reified T> getList(): ArrayList<T> {
        // Items whose object is not a T are skipped, so the result can be shorter than items.
        val listT = ArrayList<T>()

        for (item in items) {
            if (item.obj is T)
                listT.add(item.obj as T)
        }

        return listT
    }

    /**
     * Set selected item if it's available in items list
     *
     * @param value provide string to select
     */
    fun setSelectedItem(value: String, callListeners: Boolean = false) {
        // Matches by display string, and the first index wins on duplicates: for "A","B","A",
        // value "A" selects index 0. An unknown value leaves the current selection untouched,
        // unlike an out-of-range position, which clears it.
        if (items.map { it.toString() }.contains(value)) {
            this.setSelectedItem(items.map { it.toString() }.indexOf(value), callListeners)
        }
    }

    /**
     * Set selected item if it's available in items list
     *
     * @param obj provide object to select
     */
    fun setSelectedItem(obj: Any, callListeners: Boolean = false) {
        // Same rule as the string overload, but compares the wrapped objects with equals.
        if (items.map { it.obj }.contains(obj)) {
            this.setSelectedItem(items.map { it.obj }.indexOf(obj), callListeners)
        }
    }

    /**
     * Used to set first item selected in case list contains one item only.
     */
    fun makeDefaultSelection(callListeners: Boolean = true) {
        // Acts only when exactly one item exists. Unlike the other selection methods,
        // callListeners defaults to true here.
        if (items.size == 1) {
            setSelectedItem(0, callListeners)
        }
    }

    /**
     * Method to show list of items in a dialog
     */
    private fun showListDialog() {
        // Repeated clicks while the dialog is open do nothing.
        if (dialog?.isShowing == true) return

        val builder = AlertDialog.Builder(context, R.style.AppTheme_Dialog)
        builder.setTitle(hint)
        if (items.isNotEmpty()) {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.layout_list_with_search, null)

            view.findViewById<RecyclerView>(R.id.itemRV).visibility = View.VISIBLE
            // This view is passed as the SpinnerSelectionListener, so taps in the list come back
            // through onListItemClicked.
            val adapter = ListItemAdapter(false, items, this)
            view.findViewById<RecyclerView>(R.id.itemRV).layoutManager =
                LinearLayoutManager(context)
            view.findViewById<RecyclerView>(R.id.itemRV).adapter = adapter

            if (showSearchOption) {
                view.findViewById<SearchView>(R.id.searchSV).visibility = View.VISIBLE
                view.findViewById<SearchView>(R.id.searchSV).setOnQueryTextListener(object :
                    SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        return false
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        // Filtering runs on every keystroke. A null text is ignored, and returning
                        // false leaves the SearchView's default handling in place.
                        newText?.let { adapter.filterData(it) }

                        return false
                    }
                })
            } else {
                view.findViewById<SearchView>(R.id.searchSV).visibility = View.GONE
            }

            builder.setView(view)
        } else builder.setMessage("Nothing to select")


        // Clear goes through clearSelection(true), so onNothingSelected fires.
        if (showClearSelectionOption) {
            builder.setNeutralButton(context.getString(R.string.clear)) { _, _ -> clearSelection(true) }
        }
        // The close button has an empty handler; the dialog closes because AlertDialog buttons
        // dismiss it.
        builder.setNegativeButton(context.getString(R.string.close)) { _, _ -> }

        // A fresh builder, view and adapter are made on each opening, so item and search changes
        // since the last dialog are picked up.
        dialog = builder.create()
        dialog?.show()
    }


    /**
     * Empties the spinner and says so in its hint.
     */
    fun showNoData() {
        // clearData clears the selection without calling listeners.
        clearData()
        hint = "No data"
    }

    fun clearSelection(callListeners: Boolean = false) {
        setSelectedItem(-1, callListeners)
    }

    fun clearList() {
        items.clear()
    }

    fun clearData() {
        clearSelection()
        clearList()
    }

    /**
     * Keeps this view as its own click listener; the given listener is ignored.
     *
     * @param listener ignored
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        // The given listener is dropped, so clicks always open the dialog.
        super.setOnClickListener(this)
    }


    /**
     * Shows the selection dialog when the view is clicked.
     */
    override fun onClick(v: View) {
        // onNoData is a notice only; the dialog still opens.
        if (items.isEmpty()) {
            itemSelectionListener?.onNoData()
        }

        showListDialog()
    }

    /**
     * calls from dialog / recycler view to notify selected items
     */
    override fun onListItemClicked(pos: Int, listItem: ListItem) {
        // Passes true, so ItemSelectionListener.onItemSelected fires for picks made in the dialog.
        setSelectedItem(pos, true)
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    /**
     * Selection-listener callback that clears the selection and calls onNothingSelected on the
     * ItemSelectionListener.
     */
    override fun onNothingSelected() {
        setSelectedItem(-1, true)
    }


}
