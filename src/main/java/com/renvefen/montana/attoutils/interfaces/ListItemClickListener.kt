package com.renvefen.montana.attoutils.interfaces

/**
 * Any is the type parameter for the clicked item, so it shadows kotlin.Any.
 */
interface ListItemClickListener<Any> {

    /*
     * item :   Data type of the list item clicked
     * position: position of the clicked Item in adapter list
     * action:  to identify different actions perform on the Item for Eg: to identify the clicked item is setting button,... or click on the item)
     * */
    fun onListItemClicked(item: Any, position: Int = -1, action: Int = -1)

}
