package database

import androidx.room.RoomSQLiteQuery

// Stands for RoomSQLiteQuery's pooled factory (argument count first).
object SqlQuery {
    @JvmStatic
    fun acquire(argumentCount: Int, query: String): RoomSQLiteQuery = RoomSQLiteQuery.acquire(query, argumentCount)
}
