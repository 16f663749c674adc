/*
 * Gives Hilt's view-model factory the constructors of its view models. The map is keyed by class,
 * and each provider builds a new instance over the application-wide repositories. The builder
 * collects the saved-state handle and lifecycle that Hilt passes for each view model, and both are
 * required.
 */
package core

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.download.InstagramViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * The component of one Hilt view model (Hilt's ViewModelC): the providers of the view models that
 * take injected arguments.
 */
class ViewModelComponentImpl(
    private val appComponent: AppComponent,
    val savedStateHandle: SavedStateHandle,
    val viewModelLifecycle: ViewModelLifecycle
) : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /**
     * Provider.get() runs once per view model creation, so each view model gets its own object
     * while the repositories are shared lazy values of the application component.
     */
    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
        InstagramViewModel::class.java to Provider<ViewModel> {
            InstagramViewModel(
                appComponent.downloadRepository,
                appComponent.connectivityRepository,
                appComponent.mediaRepository
            )
        }
    )

    /**
     * Empty because no view model here takes assisted arguments.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    /**
     * A class missing from these keys never reaches its provider in the map.
     */
    companion object {
        /** The view model classes the Hilt factory builds; the others go to the default factory. */
        @JvmStatic
        fun viewModelKeys(): Map<Class<*>, Boolean> = mapOf(InstagramViewModel::class.java to true)
    }

    class Builder(private val appComponent: AppComponent) : ViewModelComponentBuilder {
        private var handle: SavedStateHandle? = null
        private var lifecycle: ViewModelLifecycle? = null

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
            this.handle = handle
            return this
        }

        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder {
            this.lifecycle = lifecycle
            return this
        }

        /**
         * Throws IllegalStateException naming whichever of the two inputs was not set.
         */
        override fun build(): ViewModelComponent = ViewModelComponentImpl(
            appComponent,
            checkNotNull(handle) { "SavedStateHandle must be set" },
            checkNotNull(lifecycle) { "ViewModelLifecycle must be set" }
        )
    }
}
