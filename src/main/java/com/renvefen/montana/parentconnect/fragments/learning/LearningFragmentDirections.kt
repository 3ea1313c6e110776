/*
 * Builds the NavDirections used from the learning screen: each local action wraps one action id
 * and carries no arguments, while the global web-view action hands its URL to
 * NavigationXmlDirections.
 */
package com.renvefen.montana.parentconnect.fragments.learning

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.renvefen.montana.parentconnect.NavigationXmlDirections
import com.renvefen.montana.parentconnect.R

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class LearningFragmentDirections private constructor() {
    companion object {
        fun actionLearningFragmentToTimetableFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_learningFragment_to_timetableFragment)

        fun actionLearningFragmentToDocumentFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_learningFragment_to_documentFragment)

        fun actionLearningFragmentToNavActivity(): NavDirections =
            ActionOnlyNavDirections(R.id.action_learningFragment_to_nav_activity)

        fun actionGlobalWebViewFragment(
            url: String
        ): NavDirections = NavigationXmlDirections.actionGlobalWebViewFragment(url)
    }
}
