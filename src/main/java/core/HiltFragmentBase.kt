/*
 * Lazily creates one FragmentComponentManager per fragment and forces the fragment's component to
 * be built on first attach. View models requested through the fragment's default factory go
 * through Hilt first.
 */
package core

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * What Hilt generates as the base of an @AndroidEntryPoint fragment (Hilt_XxxFragment), written
 * once: the fragment's component (built from its Hilt activity's) is made when the fragment
 * attaches, and its default view-model factory is Hilt's. The fragments inject no fields, and no
 * Hilt view is used, so the context is not wrapped.
 */
abstract class HiltFragmentBase : Fragment(), GeneratedComponentManagerHolder {

    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
    }

    final override fun componentManager(): FragmentComponentManager {
        componentManager?.let { return it }
        synchronized(componentManagerLock) {
            return componentManager ?: FragmentComponentManager(this).also { componentManager = it }
        }
    }

    final override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * The flag makes a second attach of the same fragment instance skip the component lookup.
     */
    protected open fun inject() {
        if (!injected) {
            injected = true
            generatedComponent()
        }
    }

    /**
     * Hilt's factory builds the classes it knows and passes all others to the default factory,
     * which it is given as a delegate.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
}
