/*
 * Keeps the feedback fragment's chip-chosen flag in step with the chip group and refreshes its
 * submit button after every change.
 */
package callbacks

import com.google.android.material.chip.ChipGroup
import com.solrinia.instagramdownloader.ui.fragments.feedback.FeedbackFragment

/** Kind 19: the feedback screen's chip group; a checked chip counts as the chip picked. */
class FeedbackChipListener(
    @JvmField val fragment: FeedbackFragment,
    @JvmField val kind: Int,
) : ChipGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
        // NO_ID arrives when the last chip is unchecked, so the flag turns false.
        fragment.isChipSelected = checkedId != android.view.View.NO_ID
        fragment.updateSubmitButton()
    }
}
