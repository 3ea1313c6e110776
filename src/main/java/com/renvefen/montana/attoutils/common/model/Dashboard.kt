/*
 * Immutable value with integer icon and label, an untyped destination and an enabled flag that
 * defaults to true.
 */
package com.renvefen.montana.attoutils.common.model

data class Dashboard(
    val icon: Int,
    val label: Int,
    val toFragment: Any,
    val isEnabled: Boolean = true
)
