package app.navhost

// Stands for androidx.navigation.fragment.FragmentNavigator.
typealias FragmentHostNavigator = androidx.navigation.fragment.FragmentNavigator
