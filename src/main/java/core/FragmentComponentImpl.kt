/*
 * Holds one fragment's Hilt component, created from its activity's component. It gives Hilt the
 * same view model keys and component builder as the activity does.
 */
package core

import androidx.fragment.app.Fragment
import component.ActivityComponentImpl
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.internal.GeneratedComponent

/** A Hilt fragment's component (Hilt's FragmentC): the fragment's Hilt view-model factory pieces. */
class FragmentComponentImpl(
    val activityComponent: ActivityComponentImpl,
    val fragment: Fragment
) : FragmentComponent, GeneratedComponent, DefaultViewModelFactories.FragmentEntryPoint {

    /**
     * Reaches the application component through the activity and retained components, and builds a
     * new factory and builder on each call.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            ViewModelComponentImpl.viewModelKeys(),
            ViewModelComponentImpl.Builder(activityComponent.retainedComponent.appComponent)
        )
}
