package app.batchdownload

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import app.navigation.NavigationUtils
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsFragment

class NavClickListener(
    val f: BatchDownloadsFragment,
    val k: Int,
) : View.OnClickListener {

    @Override
    override fun onClick(view: View?) {
        // k picks the branch: 0 makes one navigation call on f, and every other value navigates
        // with one fixed action id.
        when(this.k) {
            0 -> androidx.navigation.fragment.NavHostFragment.findNavController(this.f).navigateUp()
            else -> {
                val action = ActionOnlyNavDirections(2131361854)
                NavigationUtils.navigate(androidx.navigation.fragment.NavHostFragment.findNavController(this.f), action)
            }
        }
    }

}
