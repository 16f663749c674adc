/*
 * Drives the filter and select buttons of one profile's downloads screen. Kinds 0 to 3 set
 * fragment.spanCount to a filter mode of 0, 1 or 2, reload through fetchDownloads and mark exactly
 * one of the three filter buttons activated. Any other kind toggles selection mode. loadProfile
 * reads the mode set here to choose showVideos, showImages or loadDownloads.
 */
package app.profile.downloads

import android.view.View
import com.solrinia.instagramdownloader.databinding.FragmentSingleProfileDownloadsBinding
import app.util.AppUtils
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment

class ProfileFilterClickListener(
    private val binding: FragmentSingleProfileDownloadsBinding,
    private val fragment: SingleProfileDownloadsFragment,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * Same as the primary constructor, with fragment and binding swapped in the argument order.
     */
    constructor(
        fragment: SingleProfileDownloadsFragment,
        binding: FragmentSingleProfileDownloadsBinding,
        kind: Int,
    ) : this(binding, fragment, kind)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Kind 0 picks the mode from the label currently in tvFilter. A match with the
                // first string resource gives mode 1, and a match with the second gives mode 2.
                // Any other text leaves the mode and the buttons untouched.
                if (binding.tvFilter.text ==
                    fragment.getString(2132017775)
                ) {
                    fragment.spanCount = 1
                    fragment.fetchDownloads()
                    AppUtils.setViewActivated(binding.btnShowVideos, true)
                    AppUtils.setViewActivated(binding.btnShowAll, false)
                    AppUtils.setViewActivated(binding.btnShowPhotos, false)
                } else {
                    val text = binding.tvFilter.text
                    if (text == fragment.getString(2132017774)) {
                        fragment.spanCount = 2
                        fragment.fetchDownloads()
                        AppUtils.setViewActivated(binding.btnShowPhotos, true)
                        AppUtils.setViewActivated(binding.btnShowVideos, false)
                        AppUtils.setViewActivated(binding.btnShowAll, false)
                    }
                }
                return Unit
            }
            // Kinds 1, 2 and 3 map to modes 0, 1 and 2. spanCount is assigned before
            // fetchDownloads, so the reload sees the new mode.
            1 -> {
                fragment.spanCount = 0
                fragment.fetchDownloads()
                AppUtils.setViewActivated(binding.btnShowAll, true)
                AppUtils.setViewActivated(binding.btnShowVideos, false)
                AppUtils.setViewActivated(binding.btnShowPhotos, false)
                return Unit
            }
            2 -> {
                fragment.spanCount = 1
                fragment.fetchDownloads()
                AppUtils.setViewActivated(binding.btnShowVideos, true)
                AppUtils.setViewActivated(binding.btnShowAll, false)
                AppUtils.setViewActivated(binding.btnShowPhotos, false)
                return Unit
            }
            3 -> {
                fragment.spanCount = 2
                fragment.fetchDownloads()
                AppUtils.setViewActivated(binding.btnShowPhotos, true)
                AppUtils.setViewActivated(binding.btnShowVideos, false)
                AppUtils.setViewActivated(binding.btnShowAll, false)
                return Unit
            }
            else -> {
                // While the empty state is showing, a toast is shown instead, and only if the host
                // activity is not null. Otherwise the adapter, when present, flips selection mode.
                if (binding.emptyState.visibility == View.VISIBLE) {
                    val hostActivity = fragment.hostActivity
                    if (hostActivity != null) {
                        AppUtils.showToast(hostActivity, fragment.getString(2132017657))
                    }
                } else {
                    val adapter = fragment.adapter
                    adapter?.toggleSelectionMode()
                }
                return Unit
            }
        }
    }
}
