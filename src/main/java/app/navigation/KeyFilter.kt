/*
 * Returns true only for names absent from the source's keys, which are fetched again on each call.
 */
package app.navigation

import app.actions.KeySource

class KeyFilter(
    @JvmField val source: KeySource,
    @JvmField val mode: Int
) : Function1<String, Boolean> {

    override fun invoke(name: String): Boolean {
        return when (mode) {
            0 -> !source.keys().contains(name)
            else -> !source.keys().contains(name)
        }
    }
}
