package app.actions

// Stands for androidx.navigation.NavOptions.
typealias Options = androidx.navigation.NavOptions
