/*
 * Reads rows from the posts table through the database passed to invoke and pairs each post with a
 * related list that PostDao fills. Every branch binds queryId and steps once over the rows to seed
 * an ArrayMap with one empty list per distinct post id. It then resets the statement, lets a
 * PostDao loader fill those lists, and steps again to build the result objects. The mode field
 * fixes which loader runs and what comes back: a list for the profile query, or a single post (or
 * null) for the id queries.
 */
package app.posts.query;

import app.driver.StatementUtil;
import app.media.CompletePostInfo;
import app.media.Post;
import app.media.PostWithIds;
import app.media.PostWithMediaItems;
import app.media.PostWithUrls;
import storage.SupportDatabase;
import storage.SupportStatement;
import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import androidx.collection.ArrayMap;

/**
 * A Function1 that takes a SupportDatabase and returns the result for its mode; it keeps no state
 * beyond its three final fields, so the same instance can be invoked again to rerun the query.
 */
public final class PostQuery implements Function1 {
    public final String queryId;
    /**
     * 0 selects the profile list branch, 1 the url branch and 2 the id branch; any other value,
     * negatives included, falls to the default media item branch.
     */
    public final int mode;
    /**
     * Supplies the relation loaders that run between the two row passes in every branch.
     */
    public final PostDao dao;

    /**
     * The argument mode picks the branch in invoke. queryId is a profileId in mode 0
     * and a post id in every other mode.
     */
    public PostQuery(PostDao postDao, String queryId, int mode) {
        this.mode = mode;
        this.dao = postDao;
        this.queryId = queryId;
    }

    /**
     * Casts the input to SupportDatabase, so any other argument throws ClassCastException before a
     * query runs; each branch owns its statement and closes it in finally, whether it returns or
     * throws.
     */
    @Override
    public final Object invoke(Object input) {
        SupportDatabase database = (SupportDatabase) input;
        switch (this.mode) {
            case 0: {
                PostDao postDao = this.dao;
                // Dereferencing dao throws NullPointerException here if it is null, before any
                // statement is compiled and so before anything needs closing.
                postDao.getClass();
                // Newest download first: the order of this SELECT is the order of the returned
                // list.
                SupportStatement statement = database.compileStatement("SELECT * FROM posts WHERE profileId = ? ORDER BY downloadedAt DESC");
                String argument = this.queryId;
                try {
                    // A null queryId is bound as SQL NULL, and since = NULL matches no row in SQL,
                    // mode 0 then returns an empty list.
                    if (argument == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, argument);
                    }
                    // Column positions are looked up by name once from the SELECT * result, so
                    // both row passes read by index.
                    int idColumn = StatementUtil.getColumnIndexOrThrow(statement, "id");
                    int profileIdColumn = StatementUtil.getColumnIndexOrThrow(statement, "profileId");
                    int profileNameColumn = StatementUtil.getColumnIndexOrThrow(statement, "profileName");
                    int timestampColumn = StatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                    int thumbnailUrlColumn = StatementUtil.getColumnIndexOrThrow(statement, "thumbnailUrl");
                    int isMultiPostColumn = StatementUtil.getColumnIndexOrThrow(statement, "isMultiPost");
                    int downloadedAtColumn = StatementUtil.getColumnIndexOrThrow(statement, "downloadedAt");
                    int postUrlColumn = StatementUtil.getColumnIndexOrThrow(statement, "postUrl");
                    int downloadIdColumn = StatementUtil.getColumnIndexOrThrow(statement, "downloadId");
                    int profilePicColumn = StatementUtil.getColumnIndexOrThrow(statement, "profilePic");
                    int lastVisitedColumn = StatementUtil.getColumnIndexOrThrow(statement, "lastVisited");
                    int progressColumn = StatementUtil.getColumnIndexOrThrow(statement, "progress");
                    int isDownloadedColumn = StatementUtil.getColumnIndexOrThrow(statement, "isDownloaded");
                    // Maps each distinct post id to a list the loader will fill; capacity 0 keeps
                    // the map small when there are no rows.
                    ArrayMap relations = new ArrayMap(0);
                    // The first pass only collects keys: a post id seen on several rows still gets
                    // one list, and rows whose id is NULL add no key.
                    while (true) {
                        boolean hasRow = statement.step();
                        String key = null;
                        if (!hasRow) {
                            break;
                        }
                        if (!statement.isNull(idColumn)) {
                            key = statement.getString(idColumn);
                        }
                        if (key != null && !relations.containsKey(key)) {
                            relations.put(key, new ArrayList());
                        }
                    }
                    // Rewinds the statement so the second pass below steps through the same query
                    // again.
                    statement.reset();
                    // Must run between the passes, because it needs the full key set from the
                    // first pass and fills the lists the second pass hands out; for ids a and b it
                    // receives {a=[], b=[]}.
                    postDao.loadMediaItems(database, relations);
                    ArrayList result = new ArrayList();
                    // The second pass builds one CompletePostInfo per row, so zero rows yield an
                    // empty list rather than null.
                    while (statement.step()) {
                        String postId = statement.isNull(idColumn) ? null : statement.getString(idColumn);
                        String profileId = statement.isNull(profileIdColumn) ? null : statement.getString(profileIdColumn);
                        String profileName = statement.isNull(profileNameColumn) ? null : statement.getString(profileNameColumn);
                        // Integer flags become booleans by a nonzero test, so a stored 1 gives
                        // true and 0 gives false; nullable text columns read as Java null when SQL
                        // NULL, while numeric columns are read with getLong directly.
                        Post post = new Post(postId, profileId, profileName, statement.getLong(timestampColumn), statement.isNull(thumbnailUrlColumn) ? null : statement.getString(thumbnailUrlColumn), ((int) statement.getLong(isMultiPostColumn)) != 0, statement.getLong(downloadedAtColumn), statement.isNull(postUrlColumn) ? null : statement.getString(postUrlColumn), statement.isNull(downloadIdColumn) ? null : statement.getString(downloadIdColumn), statement.isNull(profilePicColumn) ? null : statement.getString(profilePicColumn), statement.getLong(lastVisitedColumn), (int) statement.getLong(progressColumn), ((int) statement.getLong(isDownloadedColumn)) != 0);
                        String relationKey = statement.isNull(idColumn) ? null : statement.getString(idColumn);
                        // Every non-null id was put in the map during the first pass, so this get
                        // finds the list the loader filled; a NULL id gets a fresh empty list
                        // instead.
                        ArrayList related = relationKey != null ? (ArrayList) relations.get(relationKey) : new ArrayList();
                        result.add(new CompletePostInfo(post, related));
                    }
                    // The finally block still closes the statement after this value is chosen.
                    return result;
                } finally {
                    statement.close();
                }
            }
            // Mode 1 looks up one post by id, fills its related list with loadUrls and returns it
            // as PostWithUrls.
            case 1: {
                PostDao postDao = this.dao;
                postDao.getClass();
                // Modes 1, 2 and default share this SELECT; only the loader and the wrapper class
                // differ.
                SupportStatement statement = database.compileStatement("SELECT * FROM posts WHERE id = ?");
                String argument = this.queryId;
                try {
                    if (argument == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, argument);
                    }
                    int idColumn = StatementUtil.getColumnIndexOrThrow(statement, "id");
                    int profileIdColumn = StatementUtil.getColumnIndexOrThrow(statement, "profileId");
                    int profileNameColumn = StatementUtil.getColumnIndexOrThrow(statement, "profileName");
                    int timestampColumn = StatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                    int thumbnailUrlColumn = StatementUtil.getColumnIndexOrThrow(statement, "thumbnailUrl");
                    int isMultiPostColumn = StatementUtil.getColumnIndexOrThrow(statement, "isMultiPost");
                    int downloadedAtColumn = StatementUtil.getColumnIndexOrThrow(statement, "downloadedAt");
                    int postUrlColumn = StatementUtil.getColumnIndexOrThrow(statement, "postUrl");
                    int downloadIdColumn = StatementUtil.getColumnIndexOrThrow(statement, "downloadId");
                    int profilePicColumn = StatementUtil.getColumnIndexOrThrow(statement, "profilePic");
                    int lastVisitedColumn = StatementUtil.getColumnIndexOrThrow(statement, "lastVisited");
                    int progressColumn = StatementUtil.getColumnIndexOrThrow(statement, "progress");
                    int isDownloadedColumn = StatementUtil.getColumnIndexOrThrow(statement, "isDownloaded");
                    // Every row matches the one bound id, so this map ends up with at most one
                    // key.
                    ArrayMap relations = new ArrayMap(0);
                    while (true) {
                        boolean hasRow = statement.step();
                        String key = null;
                        if (!hasRow) {
                            break;
                        }
                        if (!statement.isNull(idColumn)) {
                            key = statement.getString(idColumn);
                        }
                        if (key != null && !relations.containsKey(key)) {
                            relations.put(key, new ArrayList());
                        }
                    }
                    // Rewinding here lets the single-row read below start again from the first
                    // row.
                    statement.reset();
                    // Fills the list under the matched id before the row is wrapped.
                    postDao.loadUrls(database, relations);
                    // Only the first row is read; any further matching rows are ignored.
                    if (statement.step()) {
                        String postId = statement.isNull(idColumn) ? null : statement.getString(idColumn);
                        String profileId = statement.isNull(profileIdColumn) ? null : statement.getString(profileIdColumn);
                        String profileName = statement.isNull(profileNameColumn) ? null : statement.getString(profileNameColumn);
                        Post post = new Post(postId, profileId, profileName, statement.getLong(timestampColumn), statement.isNull(thumbnailUrlColumn) ? null : statement.getString(thumbnailUrlColumn), ((int) statement.getLong(isMultiPostColumn)) != 0, statement.getLong(downloadedAtColumn), statement.isNull(postUrlColumn) ? null : statement.getString(postUrlColumn), statement.isNull(downloadIdColumn) ? null : statement.getString(downloadIdColumn), statement.isNull(profilePicColumn) ? null : statement.getString(profilePicColumn), statement.getLong(lastVisitedColumn), (int) statement.getLong(progressColumn), ((int) statement.getLong(isDownloadedColumn)) != 0);
                        String relationKey = statement.isNull(idColumn) ? null : statement.getString(idColumn);
                        ArrayList related = relationKey != null ? (ArrayList) relations.get(relationKey) : new ArrayList();
                        return new PostWithUrls(post, related);
                    }
                    // Reached when no post has this id, including when queryId was null.
                    return null;
                } finally {
                    statement.close();
                }
            }
            // Mode 2 runs the same lookup, with loadMediaIds filling the list and PostWithIds as
            // the result.
            case 2: {
                PostDao postDao = this.dao;
                postDao.getClass();
                SupportStatement statement = database.compileStatement("SELECT * FROM posts WHERE id = ?");
                String argument = this.queryId;
                try {
                    if (argument == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, argument);
                    }
                    int idColumn = StatementUtil.getColumnIndexOrThrow(statement, "id");
                    int profileIdColumn = StatementUtil.getColumnIndexOrThrow(statement, "profileId");
                    int profileNameColumn = StatementUtil.getColumnIndexOrThrow(statement, "profileName");
                    int timestampColumn = StatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                    int thumbnailUrlColumn = StatementUtil.getColumnIndexOrThrow(statement, "thumbnailUrl");
                    int isMultiPostColumn = StatementUtil.getColumnIndexOrThrow(statement, "isMultiPost");
                    int downloadedAtColumn = StatementUtil.getColumnIndexOrThrow(statement, "downloadedAt");
                    int postUrlColumn = StatementUtil.getColumnIndexOrThrow(statement, "postUrl");
                    int downloadIdColumn = StatementUtil.getColumnIndexOrThrow(statement, "downloadId");
                    int profilePicColumn = StatementUtil.getColumnIndexOrThrow(statement, "profilePic");
                    int lastVisitedColumn = StatementUtil.getColumnIndexOrThrow(statement, "lastVisited");
                    int progressColumn = StatementUtil.getColumnIndexOrThrow(statement, "progress");
                    int isDownloadedColumn = StatementUtil.getColumnIndexOrThrow(statement, "isDownloaded");
                    ArrayMap relations = new ArrayMap(0);
                    while (true) {
                        boolean hasRow = statement.step();
                        String key = null;
                        if (!hasRow) {
                            break;
                        }
                        if (!statement.isNull(idColumn)) {
                            key = statement.getString(idColumn);
                        }
                        if (key != null && !relations.containsKey(key)) {
                            relations.put(key, new ArrayList());
                        }
                    }
                    statement.reset();
                    // Fills the key's list with what loadMediaIds collects for that post id,
                    // before the row is read again.
                    postDao.loadMediaIds(database, relations);
                    // As in mode 1, only the first matching row becomes the result.
                    if (statement.step()) {
                        String postId = statement.isNull(idColumn) ? null : statement.getString(idColumn);
                        String profileId = statement.isNull(profileIdColumn) ? null : statement.getString(profileIdColumn);
                        String profileName = statement.isNull(profileNameColumn) ? null : statement.getString(profileNameColumn);
                        Post post = new Post(postId, profileId, profileName, statement.getLong(timestampColumn), statement.isNull(thumbnailUrlColumn) ? null : statement.getString(thumbnailUrlColumn), ((int) statement.getLong(isMultiPostColumn)) != 0, statement.getLong(downloadedAtColumn), statement.isNull(postUrlColumn) ? null : statement.getString(postUrlColumn), statement.isNull(downloadIdColumn) ? null : statement.getString(downloadIdColumn), statement.isNull(profilePicColumn) ? null : statement.getString(profilePicColumn), statement.getLong(lastVisitedColumn), (int) statement.getLong(progressColumn), ((int) statement.getLong(isDownloadedColumn)) != 0);
                        String relationKey = statement.isNull(idColumn) ? null : statement.getString(idColumn);
                        // A NULL id falls back to an empty list, since the first pass added no key
                        // for it.
                        ArrayList related = relationKey != null ? (ArrayList) relations.get(relationKey) : new ArrayList();
                        return new PostWithIds(post, related);
                    }
                    // No matching row yields null rather than an empty wrapper.
                    return null;
                } finally {
                    statement.close();
                }
            }
            // Any mode other than 0, 1 or 2 runs the same lookup with loadMediaItems, the loader
            // mode 0 also uses, and wraps the row as PostWithMediaItems.
            default: {
                PostDao postDao = this.dao;
                postDao.getClass();
                SupportStatement statement = database.compileStatement("SELECT * FROM posts WHERE id = ?");
                String argument = this.queryId;
                try {
                    if (argument == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, argument);
                    }
                    int idColumn = StatementUtil.getColumnIndexOrThrow(statement, "id");
                    int profileIdColumn = StatementUtil.getColumnIndexOrThrow(statement, "profileId");
                    int profileNameColumn = StatementUtil.getColumnIndexOrThrow(statement, "profileName");
                    int timestampColumn = StatementUtil.getColumnIndexOrThrow(statement, "timestamp");
                    int thumbnailUrlColumn = StatementUtil.getColumnIndexOrThrow(statement, "thumbnailUrl");
                    int isMultiPostColumn = StatementUtil.getColumnIndexOrThrow(statement, "isMultiPost");
                    int downloadedAtColumn = StatementUtil.getColumnIndexOrThrow(statement, "downloadedAt");
                    int postUrlColumn = StatementUtil.getColumnIndexOrThrow(statement, "postUrl");
                    int downloadIdColumn = StatementUtil.getColumnIndexOrThrow(statement, "downloadId");
                    int profilePicColumn = StatementUtil.getColumnIndexOrThrow(statement, "profilePic");
                    int lastVisitedColumn = StatementUtil.getColumnIndexOrThrow(statement, "lastVisited");
                    int progressColumn = StatementUtil.getColumnIndexOrThrow(statement, "progress");
                    int isDownloadedColumn = StatementUtil.getColumnIndexOrThrow(statement, "isDownloaded");
                    ArrayMap relations = new ArrayMap(0);
                    while (true) {
                        boolean hasRow = statement.step();
                        String key = null;
                        if (!hasRow) {
                            break;
                        }
                        if (!statement.isNull(idColumn)) {
                            key = statement.getString(idColumn);
                        }
                        if (key != null && !relations.containsKey(key)) {
                            relations.put(key, new ArrayList());
                        }
                    }
                    statement.reset();
                    // Runs between the passes for the same reason as in mode 0: the keys must
                    // exist first and the wrapper below hands out the filled list.
                    postDao.loadMediaItems(database, relations);
                    if (statement.step()) {
                        String postId = statement.isNull(idColumn) ? null : statement.getString(idColumn);
                        String profileId = statement.isNull(profileIdColumn) ? null : statement.getString(profileIdColumn);
                        String profileName = statement.isNull(profileNameColumn) ? null : statement.getString(profileNameColumn);
                        Post post = new Post(postId, profileId, profileName, statement.getLong(timestampColumn), statement.isNull(thumbnailUrlColumn) ? null : statement.getString(thumbnailUrlColumn), ((int) statement.getLong(isMultiPostColumn)) != 0, statement.getLong(downloadedAtColumn), statement.isNull(postUrlColumn) ? null : statement.getString(postUrlColumn), statement.isNull(downloadIdColumn) ? null : statement.getString(downloadIdColumn), statement.isNull(profilePicColumn) ? null : statement.getString(profilePicColumn), statement.getLong(lastVisitedColumn), (int) statement.getLong(progressColumn), ((int) statement.getLong(isDownloadedColumn)) != 0);
                        String relationKey = statement.isNull(idColumn) ? null : statement.getString(idColumn);
                        ArrayList related = relationKey != null ? (ArrayList) relations.get(relationKey) : new ArrayList();
                        return new PostWithMediaItems(post, related);
                    }
                    // Reached when no post has this id, including when queryId was null.
                    return null;
                } finally {
                    // Closed on every exit path, including a throw from the column lookups.
                    statement.close();
                }
            }
        }
    }
}
