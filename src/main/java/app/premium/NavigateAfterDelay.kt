/*
 * Runs, as a suspending action, the same click handling the premium screen's close view gets, by
 * calling PurchaseClickListener.onClick with the fragment's ivClose. Back and close therefore
 * leave the screen the same way; the scope argument is not used.
 */
package app.premium

import androidx.fragment.app.FragmentActivity
import com.solrinia.instagramdownloader.ui.fragments.premium.PremiumFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Back on the premium screen (BackPressHandler case 0): leaves it the way the close button does
 * (PurchaseClickListener mode 0: after 100 ms, home styling, then main screen or pop).
 */
class NavigateAfterDelay(
    val activity: FragmentActivity,
    val fragment: PremiumFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PurchaseClickListener(fragment, activity).onClick(fragment.binding.ivClose)
    }
}
