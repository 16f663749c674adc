/*
 * A fresh Bundle is built on each read of arguments, carrying isFromSplash under that key; the
 * default sends false.
 */
package app.ui.main

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solrinia.instagramdownloader.R

/** Home -> how-to-download guide, opened from the app (isFromSplash false). */
class TalvaTroDirections(private val isFromSplash: Boolean = false) : NavDirections {
    override val actionId: Int
        get() = R.id.action_homeFragment_to_talvaTroFragment

    override val arguments: Bundle
        get() = Bundle().apply { putBoolean("isFromSplash", isFromSplash) }
}
