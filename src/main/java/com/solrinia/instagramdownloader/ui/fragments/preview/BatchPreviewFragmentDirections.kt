/*
 * Supplies the batch preview's only navigation action, which leads to the premium screen, as a
 * NavDirections value for NavController.navigate.
 */
package com.solrinia.instagramdownloader.ui.fragments.preview

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.solrinia.instagramdownloader.R

/** Directions from the batch preview (destination batchPreviewFragment of res/xml/nav_graph.xml), as Safe Args writes them. */
class BatchPreviewFragmentDirections private constructor() {
    companion object {
        /**
         * The action takes no arguments, so only the action id is carried and the argument bundle
         * is empty.
         */
        fun actionBatchPreviewFragmentToPremiumFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_batchPreviewFragment_to_premiumFragment)
    }
}
