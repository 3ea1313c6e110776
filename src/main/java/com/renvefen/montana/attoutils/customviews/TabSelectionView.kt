/*
 * Shows arbitrary objects as a horizontal row of tappable text tabs and tracks which are checked.
 * Each object sits in a ListItem in items, which the inner adapter reads directly, so every change
 * to items is followed by notifyDataSetChanged. Taps and setSelectedItem go through makeSelection,
 * which applies the selection rules, redraws, optionally scrolls and reports the checked objects
 * to the Listener.
 */
package com.renvefen.montana.attoutils.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvefen.montana.attoutils.R
import com.renvefen.montana.attoutils.customviews.models.ListItem

@Suppress("unused")
class TabSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Built on first access in init and reused by setAdapter, so no other adapter is ever shown.
     */
    private val listItemAdapter: ListItemAdapter by lazy { ListItemAdapter() }
    /**
     * Backing data for the adapter; positions here match row positions, and each entry's checked
     * flag is the only record of selection.
     */
    val items: ArrayList<ListItem> = arrayListOf()
    var selectionType = SelectionType.SINGLE
    var listener: Listener? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = listItemAdapter
    }

    // The internal adapter is always used, whatever is passed in.
    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(listItemAdapter)
    }

    /**
     * Every object starts unchecked, so replacing the items also clears any previous selection
     * without calling the listener.
     */
    fun setItems(items: List<Any>) {
        val listItems = mutableListOf<ListItem>()
        items.forEach { listItems.add(ListItem(it, false)) }
        setListItems(listItems)
    }

    private fun setListItems(items: List<ListItem>) {
        this.items.clear()
        this.items.addAll(items)
        adapter?.notifyDataSetChanged()
    }

    @Suppress("unused")
    private inline fun <reified T> getSelectedItem(): T? = getSelection.firstOrNull() as? T

    @Suppress("unused")
    private inline fun <reified T> getSelectedItems(): ArrayList<T> = arrayListOf<T>().also { list -> getSelection.map { if (it is T) list.add(it) } }

    @Suppress("unused")
    private inline fun <reified T> getAllItems(): ArrayList<T> = arrayListOf<T>().also { list -> items.map { if (it.obj is T) list.add(it.obj) } }

    @Suppress("unused")
    val isAllSelected: Boolean
        get() = items.isNotEmpty() && getSelection.size == items.size

    /**
     * Positions outside items are ignored. An unchecked tab is added in MULTIPLE mode, or becomes
     * the only checked tab in SINGLE mode. A checked tab is unchecked only in MULTIPLE mode while
     * another stays checked, so a tap never empties the selection: with A and B checked, tapping A
     * leaves [B], then tapping B changes nothing. In SINGLE mode with every tab checked, a tap
     * keeps only that tab.
     */
    private fun makeSelection(position: Int, notify: Boolean = true, scroll: Boolean = false) {
        if (position >= items.size || position < 0) return
        items[position].apply { if (checked) {
            when {
                selectionType == SelectionType.MULTIPLE && getSelection.size > 1 -> items[position].checked = false
                selectionType == SelectionType.SINGLE && isAllSelected -> {
                    resetAll()
                    items[position].checked = true
                }
                else -> Unit
            }
        } else {
            when (selectionType) {
                SelectionType.SINGLE -> {
                    resetAll()
                    items[position].checked = true
                }
                SelectionType.MULTIPLE -> items[position].checked = true
            }
        }}
        adapter?.notifyDataSetChanged()
        if (scroll) scrollToPosition(position)
        if (notify) listener?.notifySelection(getSelection, isAllSelected)
    }

    /**
     * The default of -1 matches no index, so every item is cleared.
     */
    private fun resetAll(position: Int = -1) = items.forEachIndexed { index, _ -> if (index != position) items[index].checked = false }
    fun setSelectedItem(position: Int, notify: Boolean = true) = makeSelection(position, notify, true)
    /**
     * Matches by equals and selects the first equal object; nothing happens if no item is equal.
     */
    fun setSelectedItem(obj: Any, notify: Boolean = false) {
        val objects = mutableListOf<Any>().apply { items.forEach { add(it.obj) } }
        if (objects.contains(obj)) setSelectedItem(objects.indexOf(obj), notify)
    }

    @Suppress("unused")
    fun makeDefaultSelection(notify: Boolean = true) {
        if (items.size == 1) makeSelection(0, notify)
    }

    fun clearData() {
        items.clear()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Sets every item's checked flag directly, bypassing makeSelection's rules, so in SINGLE mode
     * this can leave several tabs checked at once.
     */
    fun selectAll(select: Boolean = true, notify: Boolean = true) {
        when (selectionType) {
            SelectionType.MULTIPLE -> return
            else -> items.forEach { it.checked = select }
        }
        adapter?.notifyDataSetChanged()
        if (notify) listener?.notifySelection(getSelection, isAllSelected)
    }

    /**
     * Builds a fresh list of the checked objects in tab order on each access, so changes to it do
     * not affect the tabs.
     */
    val getSelection: MutableList<Any>
        get() = items.filter { it.checked }.map { it.obj }.toMutableList()

    @Suppress("UNCHECKED_CAST")
    inner class ListItemAdapter : Adapter<ListItemAdapter.RowHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_tab_selection_view, parent, false)
            return RowHolder(itemView)
        }

        override fun getItemCount(): Int = this@TabSelectionView.items.size

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            holder.bind()
        }

        inner class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind() {
                val item = this@TabSelectionView.items[adapterPosition]
                itemView.findViewById<AppCompatTextView>(R.id.textTV).text = item.obj.toString()
                itemView.findViewById<AppCompatTextView>(R.id.textTV).isSelected = item.checked
                itemView.setOnClickListener {
                    makeSelection(adapterPosition)
                }
            }
        }
    }

    @Suppress("HasPlatformType")
    abstract class Listener {
        /**
         * A single selected object fires onItemSelected and then onItemsSelected; several fire
         * only onItemsSelected; allItemsSelected comes last when every tab is checked.
         */
        fun notifySelection(list: List<Any>, allSelected: Boolean) {
            if (list.isEmpty()) onNothingSelected()
            else {
                if (list.size == 1) onItemSelected(list[0])
                onItemsSelected(list)
                if (allSelected) allItemsSelected()
            }
        }

        open fun onNothingSelected() { }
        open fun onItemSelected(obj: Any) { }
        open fun onItemsSelected(list: List<Any>) { }
        open fun allItemsSelected() { }
    }

    enum class SelectionType {
        SINGLE,
        MULTIPLE
    }
}
