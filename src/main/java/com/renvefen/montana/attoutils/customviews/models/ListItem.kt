/*
 * Wraps any object with a mutable checked flag. Equality and hash use only obj, so the checked
 * state never affects matching, and toString shows obj.
 */
package com.renvefen.montana.attoutils.customviews.models

data class ListItem(val obj: Any, var checked: Boolean) {
    override fun hashCode(): Int {
        return obj.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ListItem

        if (obj != other.obj) return false

        return true
    }

    override fun toString(): String {
            return obj.toString()
        }

}
