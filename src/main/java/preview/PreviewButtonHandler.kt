package preview

import com.solrinia.instagramdownloader.ui.fragments.preview.PreviewFragment

/**
 * The downloads player's arrows (VideoPagerAdapter's next/previous; the shrinker left this lambda
 * class out): kind 0 pages to the one after [position], any other kind to the one before.
 */
class PreviewButtonHandler(
    val fragment: PreviewFragment,
    val kind: Int,
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val target = if (kind == 0) position + 1 else position - 1
        val count = fragment.binding.viewPager.adapter?.itemCount ?: 0
        if (target in 0 until count) fragment.binding.viewPager.setCurrentItem(target, true)
    }
}
