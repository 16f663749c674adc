/*
 * Builds the application component on demand. Kind 12 casts owner to Application and creates a new
 * AppComponent on every call; any other kind throws IllegalArgumentException.
 */
package support

import android.app.Application
import core.AppComponent
import dagger.hilt.android.internal.managers.ComponentSupplier

/**
 * The ComponentSupplier Hilt generates for the application (kind 12): builds the application
 * component the first time ApplicationComponentManager asks for it.
 */
class AppComponentSupplier(private val owner: Any, private val kind: Int) : ComponentSupplier {
    override fun get(): Any = when (kind) {
        12 -> AppComponent(owner as Application)
        else -> throw IllegalArgumentException("No component for kind $kind")
    }
}
