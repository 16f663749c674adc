/*
 * Base activity that lazily creates one ActivityComponentManager, exposes its generated component,
 * and routes default ViewModel creation through Hilt's activity factory. onCreate fetches the
 * SavedStateHandleHolder from that manager and onDestroy clears it, so the holder is tied to this
 * activity instance.
 */
package app.download

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.solrinia.instagramdownloader.ui.MainActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import overlay.ContextListener

abstract class ComponentBaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    @JvmField
    var viewModelHolder: SavedStateHandleHolder? = null

    /**
     * 1. Component manager implementation.
     * 2. Lock for creating the component manager.
     */
    @Volatile
    @JvmField
    var componentManager: ActivityComponentManager? = null
    @JvmField
    val componentLock = Any()

    /**
     * Flag indicating whether this activity has been injected.
     */
    @JvmField
    var injected = false

    init {
        // The cast makes construction throw ClassCastException unless the concrete class is a
        // MainActivity.
        addOnContextAvailableListener(ContextListener(this as MainActivity, 1))
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // When the application is not a GeneratedComponentManager, viewModelHolder stays null and
        // onDestroy skips its clear.
        if (application is GeneratedComponentManager<*>) {
            val holder = getComponentManager().savedStateHandleHolder
            viewModelHolder = holder
            // Extras are set only while the holder reports itself invalid, so a holder already set
            // up is left as is.
            if (holder.isInvalid()) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    final override fun onDestroy() {
        super.onDestroy()
        viewModelHolder?.let {
            it.clear()
        }
    }

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Gets the component manager for this activity.
     */
    fun getComponentManager(): ActivityComponentManager {
        // Double-checked locking: the volatile read skips the lock once the manager exists, and
        // the second check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * Implementation of [GeneratedComponentManager]
     */
    final override fun generatedComponent(): Any = getComponentManager().generatedComponent()
}
