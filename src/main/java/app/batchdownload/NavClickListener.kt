package app.batchdownload

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import app.navigation.NavigationUtils
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsFragment

class NavClickListener(
    val fragment: BatchDownloadsFragment,
    val kind: Int,
) : View.OnClickListener {

    @Override
    override fun onClick(view: View?) {
        // kind picks the branch: 0 makes one navigation call on fragment, and every other value navigates
        // with one fixed action id.
        when(this.kind) {
            0 -> androidx.navigation.fragment.NavHostFragment.findNavController(this.fragment).navigateUp()
            else -> {
                val action = ActionOnlyNavDirections(2131361854)
                NavigationUtils.navigate(androidx.navigation.fragment.NavHostFragment.findNavController(this.fragment), action)
            }
        }
    }

}
