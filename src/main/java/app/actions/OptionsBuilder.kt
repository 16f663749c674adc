/*
 * Holds plain fields for navigation options: the builder-level flags, plus a Spec with the pop-up
 * and animation settings. A value of -1 means no destination or animation is set, and every flag
 * starts as false.
 */
package app.actions

// Stands for androidx.navigation.NavOptionsBuilder; [spec] is its NavOptions.Builder.
class OptionsBuilder {
    @JvmField
    val spec = Spec()

    @JvmField
    var singleTop: Boolean = false

    @JvmField
    var restoreState: Boolean = false

    @JvmField
    var popUpToId: Int = -1

    @JvmField
    var saveState: Boolean = false

    // The navOptions { restoreState = true } of NavigationUI's menu navigation.
    var launchDocumentMode: Boolean
        get() = restoreState
        set(value) {
            restoreState = value
        }

    // Stands for androidx.navigation.NavOptions.Builder.
    class Spec {
        @JvmField
        var singleTop: Boolean = false

        @JvmField
        var restoreState: Boolean = false

        @JvmField
        var popUpToId: Int = -1

        /**
         * Only the Spec has inclusive; the builder level has no matching field.
         */
        @JvmField
        var inclusive: Boolean = false

        @JvmField
        var saveState: Boolean = false

        @JvmField
        var enterAnim: Int = -1

        @JvmField
        var exitAnim: Int = -1

        @JvmField
        var popEnterAnim: Int = -1

        @JvmField
        var popExitAnim: Int = -1
    }
}
