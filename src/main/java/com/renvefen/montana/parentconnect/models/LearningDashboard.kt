/*
 * Dashboard entry: Int icon and label, untyped target, enabled by default.
 */
package com.renvefen.montana.parentconnect.models

data class LearningDashboard(
    val icon: Int,
    val label: Int,
    val toFragment: Any,
    val isEnabled: Boolean = true
)
