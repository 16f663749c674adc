package app.navhost

// Stands for androidx.navigation.fragment.DialogFragmentNavigator.
typealias DialogHostNavigator = androidx.navigation.fragment.DialogFragmentNavigator
