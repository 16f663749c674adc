/*
 * Picks one of two actions by kind. Kind 0 returns a freshly inflated binding. Any other kind
 * deletes every selected download through the view model, empties the adapter's selection and
 * reloads the list.
 */
package app.profile.downloads

import com.solrinia.instagramdownloader.databinding.FragmentSingleProfileDownloadsBinding
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment

// Kind 0 inflates the screen's binding; any other kind deletes the selected downloads.
class ProfileDownloadsAction(private val fragment: SingleProfileDownloadsFragment, private val kind: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> FragmentSingleProfileDownloadsBinding.inflate(fragment.layoutInflater, null, false)
            else -> {
                // Both spanCount branches make the same deleteDownload call with the item's media
                // id and post id, so the filter mode does not change what gets deleted.
                for (dItem in fragment.selectedItems) {
                    when (fragment.spanCount) {
                        0 -> {
                            val viewModel = fragment.mainViewModel
                            val originalPostId = dItem.originalPostId
                            viewModel.deleteDownload(dItem.originalMediaId, originalPostId)
                        }
                        else -> fragment.mainViewModel.deleteDownload(dItem.originalMediaId, dItem.originalPostId)
                    }
                }
                val adapter = fragment.adapter
                if (adapter != null) {
                    val list = adapter.selectedItems
                    list.clear()
                    // This is read after clear, so count is always 0 and the listener is told the
                    // selection is empty.
                    val count = list.size
                    val selectionListener = adapter.selectionListener
                    selectionListener.updateState(true, count, false, list)
                    adapter.notifyDataSetChanged()
                }
                // The reload comes after the deletions are requested.
                fragment.fetchDownloads()
                Unit
            }
        }
    }
}
