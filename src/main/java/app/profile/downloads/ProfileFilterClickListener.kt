package app.profile.downloads

import android.view.View
import com.solrinia.instagramdownloader.databinding.FragmentSingleProfileDownloadsBinding
import app.util2.AppUtils
import com.solrinia.instagramdownloader.ui.fragments.single_user_downloads.SingleProfileDownloadsFragment

/**
 * Kind 0 applies the filter shown in tvFilter, kinds 1 to 3 pick all, videos or photos, and any
 * other kind toggles selection mode.
 */
class ProfileFilterClickListener(
    private val binding: FragmentSingleProfileDownloadsBinding,
    private val fragment: SingleProfileDownloadsFragment,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * Takes the same arguments with fragment first and only reorders them.
     */
    constructor(
        fragment: SingleProfileDownloadsFragment,
        binding: FragmentSingleProfileDownloadsBinding,
        kind: Int,
    ) : this(binding, fragment, kind)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val c = binding
                val f = fragment
                // When tvFilter matches neither string resource, nothing changes.
                if (c.tvFilter.text ==
                    f.getString(2132017775)
                ) {
                    // spanCount holds the filter, not a column count: 0 is all, 1 is videos, 2 is
                    // photos, matching the branches in loadProfile.
                    f.spanCount = 1
                    f.fetchDownloads()
                    val textView = c.btnShowVideos
                    // Each filter branch activates exactly one of the three buttons and
                    // deactivates the other two.
                    AppUtils.setViewActivated(textView, true)
                    val imageView = c.btnShowAll
                    AppUtils.setViewActivated(imageView, false)
                    val imageView2 = c.btnShowPhotos
                    AppUtils.setViewActivated(imageView2, false)
                } else {
                    val text = c.tvFilter.text
                    if (text == f.getString(2132017774)) {
                        f.spanCount = 2
                        f.fetchDownloads()
                        val imageView3 = c.btnShowPhotos
                        AppUtils.setViewActivated(imageView3, true)
                        val imageView4 = c.btnShowVideos
                        AppUtils.setViewActivated(imageView4, false)
                        val imageView5 = c.btnShowAll
                        AppUtils.setViewActivated(imageView5, false)
                    }
                }
                return Unit
            }
            1 -> {
                val f = fragment
                // Every direct filter button sets spanCount, reloads, then updates the button
                // states.
                f.spanCount = 0
                f.fetchDownloads()
                val c = binding
                val imageView = c.btnShowAll
                AppUtils.setViewActivated(imageView, true)
                val imageView2 = c.btnShowVideos
                AppUtils.setViewActivated(imageView2, false)
                val imageView3 = c.btnShowPhotos
                AppUtils.setViewActivated(imageView3, false)
                return Unit
            }
            2 -> {
                val f = fragment
                f.spanCount = 1
                f.fetchDownloads()
                val c = binding
                val imageView = c.btnShowVideos
                AppUtils.setViewActivated(imageView, true)
                val imageView2 = c.btnShowAll
                AppUtils.setViewActivated(imageView2, false)
                val imageView3 = c.btnShowPhotos
                AppUtils.setViewActivated(imageView3, false)
                return Unit
            }
            3 -> {
                val f = fragment
                f.spanCount = 2
                f.fetchDownloads()
                val c = binding
                val imageView = c.btnShowPhotos
                AppUtils.setViewActivated(imageView, true)
                val imageView2 = c.btnShowVideos
                AppUtils.setViewActivated(imageView2, false)
                val imageView3 = c.btnShowAll
                AppUtils.setViewActivated(imageView3, false)
                return Unit
            }
            else -> {
                val view = binding.emptyState
                val cVisibility = view.visibility
                val f = fragment
                // Selection mode is not entered while the empty state is visible. A toast appears
                // instead, and only when hostActivity is non-null.
                if (cVisibility == View.VISIBLE) {
                    val hostActivity = f.hostActivity
                    if (hostActivity != null) {
                        val string = f.getString(2132017657)
                        AppUtils.showToast(hostActivity, string)
                    }
                } else {
                    val adapter = f.adapter
                    adapter?.toggleSelectionMode()
                }
                return Unit
            }
        }
    }
}
