/*
 * Callbacks for a row chosen from a list, or for no choice made.
 */
package com.renvefen.montana.attoutils.customviews.interfaces

import com.renvefen.montana.attoutils.customviews.models.ListItem

interface SpinnerSelectionListener {
    fun onListItemClicked(position: Int, listItem: ListItem)

    fun onNothingSelected()
}
