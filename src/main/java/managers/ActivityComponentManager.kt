/*
 * Links an activity to Hilt's own manager for it by building two instances at once. The
 * activity-level manager's owner is a retained-level manager, and both share the same Hilt
 * manager. component() always asks that Hilt manager. Factory builds the retained
 * ActivityViewModel around its saved-state holder, and createFactory reuses a manager passed in as
 * store or builds a new one.
 */
package managers

import androidx.activity.ComponentActivity
import kotlin.reflect.KClass

/**
 * Stands for Hilt's ActivityComponentManager and, as its [owner], the activity's retained
 * component manager (R8 merged the two). Both go to Hilt's own manager of the activity, so the
 * component and the saved-state holder are the ones Hilt keeps across configuration changes.
 */
class ActivityComponentManager private constructor(
    private val hilt: dagger.hilt.android.internal.managers.ActivityComponentManager,
    /** Activity level: the retained manager. Retained level: the activity. */
    val owner: Any,
    /** The view-model store owner (the activity). */
    val store: ComponentActivity
) {

    /**
     * Makes exactly one Hilt manager and hands it on, so both levels work through the same
     * instance.
     */
    constructor(activity: ComponentActivity) : this(
        dagger.hilt.android.internal.managers.ActivityComponentManager(activity),
        activity
    )

    /**
     * First builds the retained level, whose owner and store are both the activity, then becomes
     * the activity level with that instance as owner.
     */
    private constructor(
        hilt: dagger.hilt.android.internal.managers.ActivityComponentManager,
        activity: ComponentActivity
    ) : this(hilt, ActivityComponentManager(hilt, activity, activity), activity)

    /** The activity's component (activity level) or the retained one (retained level). */
    fun component(): Any = hilt.generatedComponent()

    /** Gives the retained view model of [store]/[owner], which holds the saved-state holder. */
    class Factory internal constructor(private val manager: ActivityComponentManager) {
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> a(modelClass: KClass<T>): T {
            // Only ActivityViewModel can be made; any other class fails with
            // IllegalArgumentException.
            require(modelClass == ActivityViewModel::class) { "Unknown retained model $modelClass" }
            // Each call makes a new model and a new ViewHolder around the Hilt manager's
            // saved-state holder.
            return ActivityViewModel(holders.ViewHolder(manager.hilt.savedStateHandleHolder)) as T
        }
    }

    companion object {
        /** The provider of the retained view model of the activity [owner]. */
        @JvmStatic
        fun createFactory(store: Any, owner: ComponentActivity): Factory {
            // A store that is not an ActivityComponentManager is ignored, and a new manager with
            // its own Hilt manager is built for owner.
            val manager = (store as? ActivityComponentManager)
                ?: ActivityComponentManager(owner)
            return Factory(manager)
        }
    }
}
