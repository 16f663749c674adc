/*
 * Saved-state providers for a navigation host, where kind picks what saveState returns. The
 * companion reads and writes the host's private graph id by reflection. A host without that field
 * reads as 0 and ignores writes.
 */
package app.navhost

import android.os.Bundle
import androidx.navigation.NavController
import androidx.savedstate.SavedStateRegistry

/**
 * Stands for NavHostFragment's two SavedStateProvider lambdas. Kind 0: the controller's saved state.
 * Kind 1: the host's graph id (the NavHostFragment's graphId field), when one is set.
 */
class StateSaver(@JvmField val target: Any, @JvmField val kind: Int) : SavedStateRegistry.SavedStateProvider {

    override fun saveState(): Bundle =
        when (kind) {
            // A controller with nothing to save returns null, which becomes an empty bundle.
            0 -> (target as NavController).saveState() ?: Bundle.EMPTY
            else -> {
                val graphId = getGraphId(target)
                // A zero id is not written, so a later restore finds no key rather than a stored
                // 0.
                if (graphId != 0) {
                    Bundle().apply { putInt(KEY_GRAPH_ID, graphId) }
                } else {
                    Bundle.EMPTY
                }
            }
        }

    companion object {
        const val KEY_GRAPH_ID = "android-support-nav:fragment:graphId"

        // NavHostFragment keeps its graph resource id in a private field; 0 means none.
        private fun graphIdField(host: Any): java.lang.reflect.Field? {
            var type: Class<*>? = host.javaClass
            // Walks up the class chain so a subclass of the host still finds the field its parent
            // declares; the lookup is repeated on every call, with no caching.
            while (type != null) {
                try {
                    return type.getDeclaredField("graphId").apply { isAccessible = true }
                } catch (e: NoSuchFieldException) {
                    type = type.superclass
                }
            }
            return null
        }

        /**
         * Gives 0 both for a host without the field and for one whose field holds 0.
         */
        @JvmStatic
        fun getGraphId(host: Any): Int = graphIdField(host)?.getInt(host) ?: 0

        @JvmStatic
        fun setGraphId(host: Any, graphId: Int) {
            // Does nothing when no class in the chain declares graphId.
            graphIdField(host)?.setInt(host, graphId)
        }
    }
}
