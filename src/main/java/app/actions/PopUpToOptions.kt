package app.actions

// Stands for androidx.navigation.PopUpToBuilder (the popUpTo { } block of navOptions).
class PopUpToOptions {
    // Whether the popped entries' state is saved for a later restore (PopUpToBuilder.saveState).
    @JvmField
    var restoreState: Boolean = false
}
