/*
 * Rebuilds objects listed in saved state when the owner is created again. On the first lifecycle
 * event, which must be ON_CREATE, the observer removes itself and takes the restored Bundle for
 * its component key. For each class name in that Bundle, it creates an instance through the
 * no-argument constructor and calls onRecreated with the owner. With no restored Bundle it does
 * nothing, and each reflection failure is rethrown with the class name.
 */
package app.registry

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Stands for androidx.savedstate.Recreator: on ON_CREATE it re-creates the classes the owner's
 * saved state lists under "androidx.savedstate.Restarter" and calls their onRecreated(owner).
 */
class RecreatorObserver(private val owner: SavedStateRegistryOwner) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_CREATE) {
            // Any other first event throws, so the observer must be added before the owner reaches
            // CREATED.
            throw AssertionError("Next event must be ON_CREATE")
        }
        // Removed first, so it handles at most one event per registration.
        source.lifecycle.removeObserver(this)
        // consumeRestoredStateForKey returns the Bundle only once; absent state means there is
        // nothing to recreate.
        val bundle: Bundle = owner.savedStateRegistry.consumeRestoredStateForKey(COMPONENT_KEY) ?: return
        val classes = bundle.getStringArrayList(CLASSES_KEY)
            ?: throw IllegalStateException("Bundle with restored state for the component \"$COMPONENT_KEY\" must contain list of strings by the key \"$CLASSES_KEY\"")
        for (className in classes) {
            reflectiveNew(className)
        }
    }

    private fun reflectiveNew(className: String) {
        val clazz: Class<out SavedStateRegistry.AutoRecreated> = try {
            // Passing false loads the class without running its static initializers. asSubclass
            // throws ClassCastException when the class does not implement AutoRecreated.
            Class.forName(className, false, RecreatorObserver::class.java.classLoader)
                .asSubclass(SavedStateRegistry.AutoRecreated::class.java)
        } catch (e: ClassNotFoundException) {
            throw RuntimeException("Class $className wasn't found", e)
        }
        val constructor = try {
            // Setting isAccessible lets a private no-argument constructor be used.
            clazz.getDeclaredConstructor().also { it.isAccessible = true }
        } catch (e: NoSuchMethodException) {
            throw IllegalStateException("Class ${clazz.simpleName} must have default constructor in order to be automatically recreated", e)
        }
        val instance = try {
            constructor.newInstance()
        } catch (e: Exception) {
            throw RuntimeException("Failed to instantiate $className", e)
        }
        instance.onRecreated(owner)
    }

    companion object {
        const val CLASSES_KEY = "classes_to_restore"
        const val COMPONENT_KEY = "androidx.savedstate.Restarter"
    }
}
