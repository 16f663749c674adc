/*
 * Holds one activity's Hilt component, which the retained component builds. It supplies two
 * things: the parts of Hilt's default view-model factory, and a builder of per-fragment
 * components. The factory parts are the set of view model classes Hilt builds and a builder of
 * their components, tied to the application component reached through the retained component. Each
 * call returns new objects, since nothing is cached here. Each fragment component keeps a
 * reference back to this activity component.
 */
package component

import android.app.Activity
import androidx.fragment.app.Fragment
import core.FragmentComponentImpl
import core.RetainedComponent
import core.ViewModelComponentImpl
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.internal.GeneratedComponent
import deps.ActivityDependencies

/**
 * An activity's component (Hilt's ActivityC): what the Hilt view-model factory of the activity
 * needs (the keys of the Hilt view models and the builder of their components) and the builder
 * of its Hilt fragments' components.
 */
class ActivityComponentImpl(
    val retainedComponent: RetainedComponent,
    val activity: Activity
) : ActivityComponent, GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    /** The same two pieces as getHiltInternalFactoryFactory(), for callers that build the factory themselves. */
    fun dependencies(): ActivityDependencies = ActivityDependencies(
        ViewModelComponentImpl.Builder(retainedComponent.appComponent),
        ViewModelComponentImpl.viewModelKeys()
    )

    /**
     * Builds a fresh view-model component builder on every call, so each view model gets its own
     * component over the shared application-wide bindings.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            ViewModelComponentImpl.viewModelKeys(),
            ViewModelComponentImpl.Builder(retainedComponent.appComponent)
        )

    override fun fragmentComponentBuilder(): FragmentComponentBuilder =
        object : FragmentComponentBuilder {
            private var fragment: Fragment? = null

            override fun fragment(fragment: Fragment): FragmentComponentBuilder {
                this.fragment = fragment
                return this
            }

            // Throws IllegalStateException with "Fragment must be set" when fragment() was not
            // called before build().
            override fun build() = FragmentComponentImpl(this@ActivityComponentImpl, checkNotNull(fragment) {
                "Fragment must be set"
            })
        }
}
