/*
 * Reads and writes the posts table through Room's runtime helpers and loads each post's rows from
 * media_items, media_url and download_id by post id. Writes run on Room's write path inside a
 * transaction. They go either through an entity adapter bound by bindPost or through a shared
 * statement passed to the file-level update helper. Reads go through the file-level query helper,
 * which binds String arguments, runs the SQL and hands the cursor to a mapping lambda, and
 * readPosts turns the rows into Post objects. Relation loads first seed an ArrayMap with every
 * post id and an empty list, then loadRelation fills those lists with chunked IN queries.
 */
package app.posts.query

import android.database.Cursor
import androidx.collection.ArrayMap
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.createCancellationSignal
import androidx.room.util.query as roomQuery
import androidx.room.util.appendPlaceholders
import androidx.sqlite.db.SupportSQLiteStatement
import app.media.CompletePostInfo
import app.media.MediaItem
import app.media.MediaType
import app.media.MediaUrl
import app.media.Post
import app.media.PostWithIds
import app.media.PostWithMediaItems
import app.media.PostWithUrls
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO of the `posts` table, written the way Room's generator writes PostDao_Impl (no
 * annotation processor runs in this build). Relations are loaded from media_items, media_url and
 * download_id by post id.
 */
class PostDao(@JvmField val database: RoomDatabase) {

    /**
     * Binds all thirteen columns through bindPost; INSERT OR REPLACE means a row that conflicts
     * with an existing one replaces it instead of failing the insert.
     */
    private val insertionAdapterOfPost = object : EntityInsertionAdapter<Post>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `posts` (`id`,`profileId`,`profileName`,`timestamp`,`thumbnailUrl`,`isMultiPost`,`downloadedAt`,`postUrl`,`downloadId`,`profilePic`,`lastVisited`,`progress`,`isDownloaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Post) = bindPost(statement, entity)
    }

    /**
     * UPDATE OR ABORT makes a constraint conflict stop the statement with an error. Parameters 1
     * to 13 carry the new values and parameter 14 selects the row.
     */
    private val updateAdapterOfPost = object : EntityDeletionOrUpdateAdapter<Post>(database) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `posts` SET `id` = ?,`profileId` = ?,`profileName` = ?,`timestamp` = ?,`thumbnailUrl` = ?,`isMultiPost` = ?,`downloadedAt` = ?,`postUrl` = ?,`downloadId` = ?,`profilePic` = ?,`lastVisited` = ?,`progress` = ?,`isDownloaded` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Post) {
            bindPost(statement, entity)
            // Parameter 14 fills the WHERE clause with the same entity.id bound at 1, so the row
            // is matched by the id it already has and the id itself never changes through this
            // adapter.
            statement.bindString(14, entity.id)
        }
    }

    /**
     * Rows are matched by id alone; every other field of the passed Post is ignored.
     */
    private val deletionAdapterOfPost = object : EntityDeletionOrUpdateAdapter<Post>(database) {
        override fun createQuery(): String = "DELETE FROM `posts` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Post) {
            statement.bindString(1, entity.id)
        }
    }

    /**
     * SharedSQLiteStatement keeps one compiled statement for reuse; the update helper acquires it,
     * binds it and releases it on every call.
     */
    private val deletePostById = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM posts WHERE id = ?"
    }

    private val updateProgress = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "UPDATE posts SET progress = ?, isDownloaded = ? WHERE id = ?"
    }

    /**
     * If insert throws, setTransactionSuccessful is never reached, so endTransaction in finally
     * rolls the transaction back and nothing is written.
     */
    suspend fun insertPost(post: Post) {
        CoroutinesRoom.execute(database, true, Callable {
            database.beginTransaction()
            try {
                insertionAdapterOfPost.insert(post)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        })
    }

    /**
     * Returns the number of rows changed by handle, 0 when no row has this post's id.
     */
    suspend fun updatePost(post: Post): Int = CoroutinesRoom.execute(database, true, Callable {
        database.beginTransaction()
        try {
            val changed = updateAdapterOfPost.handle(post)
            database.setTransactionSuccessful()
            changed
        } finally {
            database.endTransaction()
        }
    })

    /**
     * Returns the number of deleted rows, 0 when no row has the post's id.
     */
    suspend fun deletePost(post: Post): Int = CoroutinesRoom.execute(database, true, Callable {
        database.beginTransaction()
        try {
            val changed = deletionAdapterOfPost.handle(post)
            database.setTransactionSuccessful()
            changed
        } finally {
            database.endTransaction()
        }
    })

    /** Deleting a post also deletes its media items, urls and download ids (ON DELETE CASCADE). */
    suspend fun deletePostByPostId(postId: String?): Int = update(database, deletePostById) { bindArg(it, 1, postId) }

    /**
     * Example: progress 75 with isDownloaded true binds 75, 1 and the id. A null postId binds
     * NULL, and because `id = NULL` never matches in SQL, no row changes and 0 is returned.
     */
    suspend fun updatePostProgress(postId: String?, progress: Int, isDownloaded: Boolean): Int =
        update(database, updateProgress) { statement ->
            statement.bindLong(1, progress.toLong())
            // Booleans are stored as 1 and 0, the same encoding bindPost writes and readPost reads
            // back.
            statement.bindLong(2, if (isDownloaded) 1L else 0L)
            bindArg(statement, 3, postId)
        }

    /**
     * Only the first row is read; an empty cursor gives null. No relations are loaded, so no
     * transaction is requested.
     */
    suspend fun getPostByPostId(postId: String?): Post? =
        query(database, "SELECT * FROM posts WHERE id = ?", arrayOf(postId), false) { cursor ->
            if (cursor.moveToFirst()) readPost(cursor) else null
        }

    /**
     * EXISTS always yields exactly one row holding 0 or 1, so moveToFirst succeeds and getInt(0)
     * carries the answer.
     */
    suspend fun postExists(postId: String?): Boolean =
        query(database, "SELECT EXISTS(SELECT 1 FROM posts WHERE id = ?)", arrayOf(postId), false) { cursor ->
            cursor.moveToFirst() && cursor.getInt(0) != 0
        }

    /**
     * Plain rows only, without relations; an empty table gives an empty list.
     */
    suspend fun getAllPosts(): List<Post> =
        query(database, "SELECT * FROM posts ORDER BY downloadedAt DESC", emptyArray(), false) { readPosts(it) }

    /** The post with its media items; throws when no post has this id. */
    suspend fun findPost(postId: String?): PostWithMediaItems =
        query(database, "SELECT * FROM posts WHERE id = ?", arrayOf(postId), true) { cursor ->
            firstWithMediaItems(cursor) ?: throw IllegalStateException("No post with id $postId")
        }

    /** The post of this profile with its media items; throws when there is none. */
    suspend fun findUserPost(postId: String?, profileId: String?): PostWithMediaItems =
        query(database, "SELECT * FROM posts WHERE id = ? AND profileId = ?", arrayOf(postId, profileId), true) { cursor ->
            firstWithMediaItems(cursor) ?: throw IllegalStateException("No post $postId for profile $profileId")
        }

    /**
     * Runs in a transaction so the posts row and its media_items rows are read from one consistent
     * state; null when no post has this id.
     */
    suspend fun getPostWithMediaItems(postId: String?): PostWithMediaItems? =
        query(database, "SELECT * FROM posts WHERE id = ?", arrayOf(postId), true) { firstWithMediaItems(it) }

    suspend fun getPostWithUrls(postId: String?): PostWithUrls? =
        query(database, "SELECT * FROM posts WHERE id = ?", arrayOf(postId), true) { cursor ->
            val posts = readPosts(cursor)
            // loadUrls only queries keys already in the map, so each post id is seeded with an
            // empty list first. A post with no media_url rows keeps that empty list.
            val urls = ArrayMap<String, ArrayList<MediaUrl>>()
            posts.forEach { urls[it.id] = ArrayList() }
            loadUrls(urls)
            // Only the first post is returned; the elvis fallback covers the nullable map lookup.
            posts.firstOrNull()?.let { PostWithUrls(it, urls[it.id] ?: ArrayList()) }
        }

    /** The post with the ids of its downloads (download_id rows). */
    suspend fun getPostWithIds(postId: String?): PostWithIds? =
        query(database, "SELECT * FROM posts WHERE id = ?", arrayOf(postId), true) { cursor ->
            val posts = readPosts(cursor)
            // Seeded the same way as getPostWithUrls; loadMediaIds appends only the downloadId
            // string of each matching row.
            val ids = ArrayMap<String, ArrayList<String>>()
            posts.forEach { ids[it.id] = ArrayList() }
            loadMediaIds(ids)
            posts.firstOrNull()?.let { PostWithIds(it, ids[it.id] ?: ArrayList()) }
        }

    /** A profile's posts, newest download first, each with its media items. */
    suspend fun getPostsByProfileId(profileId: String?): List<CompletePostInfo> =
        query(database, "SELECT * FROM posts WHERE profileId = ? ORDER BY downloadedAt DESC", arrayOf(profileId), true) {
            // The transaction keeps the posts read and the media_items read consistent with each
            // other.
            withMediaItems(readPosts(it))
        }

    /** Every post, newest download first, each with its media items; re-emits on changes. */
    fun getAllPostsFlow(): Flow<List<CompletePostInfo>> =
        CoroutinesRoom.createFlow(database, true, arrayOf("media_items", "posts"), Callable {
            // The Callable runs again each time posts or media_items changes, the two tables
            // passed to createFlow. Each run acquires its own statement and releases it in
            // finally.
            val statement = RoomSQLiteQuery.acquire("SELECT * FROM posts ORDER BY downloadedAt DESC", 0)
            val cursor = roomQuery(database, statement, false, null)
            try {
                // readPosts has consumed the cursor by the time media items are loaded; the cursor
                // stays open until finally.
                withMediaItems(readPosts(cursor))
            } finally {
                cursor.close()
                statement.release()
            }
        })

    /**
     * Reads every row but returns only the first post with its media items, or null for an empty
     * cursor. findPost, findUserPost and getPostWithMediaItems share it.
     */
    private fun firstWithMediaItems(cursor: Cursor): PostWithMediaItems? {
        val posts = readPosts(cursor)
        val items = ArrayMap<String, ArrayList<MediaItem>>()
        posts.forEach { items[it.id] = ArrayList() }
        loadMediaItems(items)
        return posts.firstOrNull()?.let { PostWithMediaItems(it, items[it.id] ?: ArrayList()) }
    }

    /**
     * Keeps the callers' row order, such as downloadedAt DESC. Each post gets its own list, which
     * stays empty when it has no media_items rows.
     */
    private fun withMediaItems(posts: List<Post>): List<CompletePostInfo> {
        val items = ArrayMap<String, ArrayList<MediaItem>>()
        posts.forEach { items[it.id] = ArrayList() }
        loadMediaItems(items)
        return posts.map { CompletePostInfo(it, items[it.id] ?: ArrayList()) }
    }

    /** Fills each post id's list with its media_items rows. */
    fun loadMediaItems(relations: ArrayMap<String, ArrayList<MediaItem>>) {
        // readMediaItem looks columns up by name, so the SELECT * column order does not matter.
        loadRelation(relations, "SELECT * FROM `media_items` WHERE `postId` IN (", ::readMediaItem)
    }

    /** Fills each post id's list with its media_url rows. */
    fun loadUrls(relations: ArrayMap<String, ArrayList<MediaUrl>>) {
        // postId is selected because loadRelation groups rows by that column, not only because
        // MediaUrl stores it.
        loadRelation(relations, "SELECT `id`,`postId`,`url` FROM `media_url` WHERE `postId` IN (") { cursor ->
            MediaUrl(
                cursor.getString(getColumnIndexOrThrow(cursor, "id")),
                cursor.getString(getColumnIndexOrThrow(cursor, "postId")),
                cursor.getString(getColumnIndexOrThrow(cursor, "url"))
            )
        }
    }

    /** Fills each post id's list with the download ids stored for it in download_id. */
    fun loadMediaIds(relations: ArrayMap<String, ArrayList<String>>) {
        // postId is selected only so loadRelation can group rows; each row contributes just its
        // downloadId.
        loadRelation(relations, "SELECT `downloadId`,`postId` FROM `download_id` WHERE `postId` IN (") { cursor ->
            cursor.getString(getColumnIndexOrThrow(cursor, "downloadId"))
        }
    }

    /**
     * Fills the lists in place: callers seed the map with every key, and rows whose postId is not
     * a key are dropped. The keys are copied into a list before chunking.
     */
    private fun <T> loadRelation(relations: ArrayMap<String, ArrayList<T>>, prefix: String, read: (Cursor) -> T) {
        val keys = ArrayList(relations.keys)
        // No keys means no query, so an empty `IN ()` list is never built.
        if (keys.isEmpty()) return
        // SQLite limits bound parameters; load in chunks like Room does (999 per query).
        keys.chunked(RoomDatabase.MAX_BIND_PARAMETER_CNT).forEach { chunk ->
            val sql = StringBuilder(prefix)
            // Example: a chunk of 3 ids gives `... WHERE postId IN (?,?,?)`. With 2000 ids and a
            // limit of 999 per query, three queries run, with 999, 999 and 2 ids.
            appendPlaceholders(sql, chunk.size)
            sql.append(")")
            val statement = RoomSQLiteQuery.acquire(sql.toString(), chunk.size)
            // SQLite parameters are 1-based, hence index + 1.
            chunk.forEachIndexed { index, key -> statement.bindString(index + 1, key) }
            val cursor = roomQuery(database, statement, false, null)
            try {
                val keyIndex = getColumnIndex(cursor, "postId")
                // Without a postId column, rows cannot be grouped. This return leaves loadRelation
                // itself, not just the chunk, so later chunks are not queried; finally still
                // closes the cursor and releases the statement.
                if (keyIndex == -1) return
                while (cursor.moveToNext()) {
                    val key = cursor.getString(keyIndex)
                    // Several rows for one post are appended in cursor order; a postId missing
                    // from the map adds nothing.
                    relations[key]?.add(read(cursor))
                }
            } finally {
                cursor.close()
                statement.release()
            }
        }
    }
}

/**
 * Binds SQL NULL for a null value, so the String? arguments of every query helper here can be
 * passed through as they are.
 */
internal fun bindArg(statement: androidx.sqlite.db.SupportSQLiteProgram, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindString(index, value)
}

/** Runs an update or delete statement in a transaction and returns the number of changed rows. */
internal fun executeUpdate(database: RoomDatabase, shared: SharedSQLiteStatement, bind: (SupportSQLiteStatement) -> Unit): Int {
    // The statement is released in the outer finally, so it goes back to the SharedSQLiteStatement
    // whether the update succeeds or throws.
    val statement = shared.acquire()
    bind(statement)
    try {
        database.beginTransaction()
        try {
            // executeUpdateDelete returns the number of rows changed, and that count becomes the
            // function's result.
            val changed = statement.executeUpdateDelete()
            database.setTransactionSuccessful()
            return changed
        } finally {
            database.endTransaction()
        }
    } finally {
        shared.release(statement)
    }
}

/** [executeUpdate] on Room's write executor. */
internal suspend fun update(database: RoomDatabase, shared: SharedSQLiteStatement, bind: (SupportSQLiteStatement) -> Unit): Int =
    CoroutinesRoom.execute(database, true, Callable { executeUpdate(database, shared, bind) })

/** Runs a read query with String arguments on Room's query executor and maps the cursor. */
internal suspend fun <T> query(
    database: RoomDatabase,
    sql: String,
    args: Array<String?>,
    inTransaction: Boolean,
    map: (Cursor) -> T
): T {
    // The statement is fully bound before the executor runs, so the Callable only executes and
    // maps.
    val statement = RoomSQLiteQuery.acquire(sql, args.size)
    args.forEachIndexed { index, value -> bindArg(statement, index + 1, value) }
    // The cancellation signal lets Room cancel the running query when the calling coroutine is
    // cancelled.
    val signal = createCancellationSignal()
    return CoroutinesRoom.execute(database, inTransaction, signal, Callable {
        val cursor = roomQuery(database, statement, false, null)
        try {
            // The mapper must finish all cursor reads here. The cursor is closed and the statement
            // released right after, so a result that still reads from the cursor later would hit a
            // closed cursor.
            map(cursor)
        } finally {
            cursor.close()
            statement.release()
        }
    })
}

/** Same as [query] but blocking (callers must be off the main thread). */
internal fun <T> queryNow(database: RoomDatabase, sql: String, args: Array<String?>, map: (Cursor) -> T): T {
    // Runs on the calling thread and blocks it until the mapper returns.
    val statement = RoomSQLiteQuery.acquire(sql, args.size)
    args.forEachIndexed { index, value -> bindArg(statement, index + 1, value) }
    // Throws when called from inside a suspending Room transaction, where a blocking read on this
    // thread is not allowed.
    database.assertNotSuspendingTransaction()
    val cursor = roomQuery(database, statement, false, null)
    try {
        return map(cursor)
    } finally {
        cursor.close()
        statement.release()
    }
}

/**
 * Parameter order must match the column list of the INSERT and UPDATE queries, from 1 id to 13
 * isDownloaded. Booleans are written as 1 and 0, and the update adapter adds parameter 14 after
 * these.
 */
internal fun bindPost(statement: SupportSQLiteStatement, entity: Post) {
    statement.bindString(1, entity.id)
    statement.bindString(2, entity.profileId)
    statement.bindString(3, entity.profileName)
    statement.bindLong(4, entity.timestamp)
    statement.bindString(5, entity.thumbnailUrl)
    statement.bindLong(6, if (entity.isMultiPost) 1L else 0L)
    statement.bindLong(7, entity.downloadedAt)
    statement.bindString(8, entity.postUrl)
    statement.bindString(9, entity.downloadId)
    statement.bindString(10, entity.profilePic)
    statement.bindLong(11, entity.lastVisited)
    statement.bindLong(12, entity.progress.toLong())
    statement.bindLong(13, if (entity.isDownloaded) 1L else 0L)
}

/**
 * Columns are found by name, so any SELECT that includes all thirteen post columns works in any
 * order. A missing column makes getColumnIndexOrThrow throw.
 */
internal fun readPost(cursor: Cursor): Post = Post(
    cursor.getString(getColumnIndexOrThrow(cursor, "id")),
    cursor.getString(getColumnIndexOrThrow(cursor, "profileId")),
    cursor.getString(getColumnIndexOrThrow(cursor, "profileName")),
    cursor.getLong(getColumnIndexOrThrow(cursor, "timestamp")),
    cursor.getString(getColumnIndexOrThrow(cursor, "thumbnailUrl")),
    cursor.getInt(getColumnIndexOrThrow(cursor, "isMultiPost")) != 0,
    cursor.getLong(getColumnIndexOrThrow(cursor, "downloadedAt")),
    cursor.getString(getColumnIndexOrThrow(cursor, "postUrl")),
    cursor.getString(getColumnIndexOrThrow(cursor, "downloadId")),
    cursor.getString(getColumnIndexOrThrow(cursor, "profilePic")),
    cursor.getLong(getColumnIndexOrThrow(cursor, "lastVisited")),
    cursor.getInt(getColumnIndexOrThrow(cursor, "progress")),
    cursor.getInt(getColumnIndexOrThrow(cursor, "isDownloaded")) != 0
)

/**
 * Reads from the cursor's current position onward, so it expects a cursor that has not been moved
 * yet. An empty cursor gives an empty list.
 */
internal fun readPosts(cursor: Cursor): List<Post> {
    val posts = ArrayList<Post>(cursor.count)
    while (cursor.moveToNext()) posts.add(readPost(cursor))
    return posts
}

/**
 * mediaType is stored as the enum's name, the form MediaType.valueOf in readMediaItem expects.
 */
internal fun bindMediaItem(statement: SupportSQLiteStatement, entity: MediaItem) {
    statement.bindString(1, entity.mediaId)
    statement.bindString(2, entity.postId)
    statement.bindString(3, entity.mediaUrl)
    statement.bindString(4, entity.mediaType.name)
    statement.bindString(5, entity.filePath)
    statement.bindString(6, entity.ownerName)
    statement.bindString(7, entity.ownerProfilePic)
    statement.bindString(8, entity.ownerId)
    statement.bindString(9, entity.caption)
    statement.bindString(10, entity.postUrl)
}

/**
 * A stored mediaType string that names no MediaType makes valueOf throw IllegalArgumentException.
 */
internal fun readMediaItem(cursor: Cursor): MediaItem = MediaItem(
    cursor.getString(getColumnIndexOrThrow(cursor, "mediaId")),
    cursor.getString(getColumnIndexOrThrow(cursor, "postId")),
    cursor.getString(getColumnIndexOrThrow(cursor, "mediaUrl")),
    MediaType.valueOf(cursor.getString(getColumnIndexOrThrow(cursor, "mediaType"))),
    cursor.getString(getColumnIndexOrThrow(cursor, "filePath")),
    cursor.getString(getColumnIndexOrThrow(cursor, "ownerName")),
    cursor.getString(getColumnIndexOrThrow(cursor, "ownerProfilePic")),
    cursor.getString(getColumnIndexOrThrow(cursor, "ownerId")),
    cursor.getString(getColumnIndexOrThrow(cursor, "caption")),
    cursor.getString(getColumnIndexOrThrow(cursor, "postUrl"))
)
