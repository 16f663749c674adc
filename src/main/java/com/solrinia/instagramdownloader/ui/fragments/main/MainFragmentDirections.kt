/*
 * Supplies the main screen's only navigation action, which leads to the premium screen, as a
 * NavDirections value for NavController.navigate.
 */
package com.solrinia.instagramdownloader.ui.fragments.main

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.solrinia.instagramdownloader.R

/** Directions from the main screen (destination homeFragment of res/xml/nav_graph.xml), as Safe Args writes them. */
class MainFragmentDirections private constructor() {
    companion object {
        /**
         * The action takes no arguments, so the directions hold only the action id.
         */
        fun actionMainFragmentToPremiumFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_mainFragment_to_premiumFragment)
    }
}
