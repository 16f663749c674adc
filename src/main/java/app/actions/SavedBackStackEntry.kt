package app.actions

import android.os.Parcelable

// Stands for androidx.navigation.NavBackStackEntryState: one saved back stack entry as written by
// NavController.saveState.
class SavedBackStackEntry(@JvmField val state: Parcelable)
