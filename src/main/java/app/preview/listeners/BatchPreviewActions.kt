/*
 * Bundles three no-argument actions for BatchPreviewFragment into one function object, chosen by
 * kind. Kind 0 clears the fragment's downloading dialog reference, kind 1 inflates a fresh view
 * binding, and any other value opens the premium screen. The return type is Any so that the
 * binding can be returned, while the other branches return Unit.
 */
package app.preview.listeners

import android.util.Log
import androidx.navigation.fragment.findNavController
import com.solrinia.instagramdownloader.databinding.FragmentBatchPreviewBinding
import app.navigation.NavigationUtils
import com.solrinia.instagramdownloader.ui.fragments.preview.BatchPreviewFragment
import com.solrinia.instagramdownloader.ui.fragments.preview.BatchPreviewFragmentDirections

class BatchPreviewActions(
    val fragment: BatchPreviewFragment,
    val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                Log.d("BatchPreview", "Downloading dialog dismissed")
                fragment.downloadingDialogue = null
                Unit
            }
            1 -> FragmentBatchPreviewBinding.inflate(fragment.layoutInflater)
            else -> {
                val navController = fragment.findNavController()
                NavigationUtils.navigate(
                    navController,
                    BatchPreviewFragmentDirections.actionBatchPreviewFragmentToPremiumFragment(),
                )
                Unit
            }
        }
    }
}
