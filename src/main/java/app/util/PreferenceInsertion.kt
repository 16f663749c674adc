package app.util

// Stands for Room's EntityInsertionAdapter<Preference> of WorkManager's PreferenceDao_Impl.
typealias PreferenceInsertion = androidx.room.EntityInsertionAdapter<Preference>
