package R1

/** Stands for androidx.room.RoomDatabase. */
typealias N_2 = androidx.room.RoomDatabase
