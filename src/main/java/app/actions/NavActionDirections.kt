package app.actions

/** An action id with no arguments as NavDirections. */
typealias NavActionDirections = androidx.navigation.ActionOnlyNavDirections
