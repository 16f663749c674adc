/*
 * Holds two animation resource fields, each left at -1 until an anim block sets it.
 */
package app.actions

// Stands for androidx.navigation.AnimBuilder (the anim { } block of navOptions); -1 means no animation set.
class AnimOptions {
    // Enter animation resource.
    @JvmField
    var launchSingleTop: Int = -1

    @JvmField
    var exitAnim: Int = -1
}
