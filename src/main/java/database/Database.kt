package database

// Stands for androidx.room.RoomDatabase.
typealias Database = androidx.room.RoomDatabase
