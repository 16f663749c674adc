/*
 * Returns, on each call, one of the hosting activity's view-model sources, so that a fragment's
 * view model can be scoped to its activity.
 */
package providers

import androidx.fragment.app.Fragment

/**
 * The producers of an activity-scoped view model lazy for a fragment: kind 0 the activity's
 * ViewModelStore, 1 its default creation extras, 2 its default ViewModelProvider.Factory.
 */
class ActivityViewModelProducer(private val fragment: Fragment, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        // requireActivity throws when the fragment is not attached, so this must run only after
        // attachment, such as on the first read of a lazy.
        val activity = fragment.requireActivity()
        // Any kind other than 0 or 1, not just 2, yields the factory.
        return when (kind) {
            0 -> activity.viewModelStore
            1 -> activity.defaultViewModelCreationExtras
            else -> activity.defaultViewModelProviderFactory
        }
    }
}
