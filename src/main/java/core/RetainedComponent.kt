/*
 * Holds what outlives a configuration change for one activity: the application component, the
 * saved-state holder and a retained lifecycle. Each activity instance gets a new activity
 * component from this one. Objects held here survive recreation, while activity components do not.
 */
package core

import android.app.Activity
import component.ActivityComponentImpl
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent

/**
 * An activity's retained component (Hilt's ActivityRetainedC), kept across configuration changes
 * by Hilt's ActivityRetainedComponentManager; builds the activity components.
 */
class RetainedComponent(
    val appComponent: AppComponent,
    val savedStateHandleHolder: SavedStateHandleHolder
) : ActivityRetainedComponent, GeneratedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    // Hilt casts this to RetainedLifecycleImpl and dispatches onCleared when the activity is done.
    private val lifecycle = RetainedLifecycleImpl()

    /**
     * Always returns the same lifecycle object, so listeners added through it receive the single
     * onCleared dispatch.
     */
    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

    /**
     * Returns a new builder on each call. Its build() throws IllegalStateException if activity()
     * was not called first.
     */
    override fun activityComponentBuilder(): ActivityComponentBuilder =
        object : ActivityComponentBuilder {
            private var activity: Activity? = null

            override fun activity(activity: Activity): ActivityComponentBuilder {
                this.activity = activity
                return this
            }

            // The built component keeps this retained component so it can reach the application
            // bindings.
            override fun build() = ActivityComponentImpl(this@RetainedComponent, checkNotNull(activity) {
                "Activity must be set"
            })
        }
}
