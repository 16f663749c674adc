/*
 * Adapts PostDao's three relation loaders to a Function1 over an ArrayMap of post id to list,
 * choosing the loader by mode and returning Unit, so results come back only through the map passed
 * in.
 */
package app.posts.query;

import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.collection.ArrayMap;

public final class PostRelationLoader implements Function1 {
    public final SupportSQLiteDatabase database;
    /**
     * 0 runs loadMediaIds, 1 runs loadMediaItems and any other value runs loadUrls; this numbering
     * differs from PostQuery's modes.
     */
    public final int mode;
    public final PostDao dao;

    public PostRelationLoader(PostDao postDao, SupportSQLiteDatabase supportDatabase, int mode) {
        this.mode = mode;
        this.dao = postDao;
        this.database = supportDatabase;
    }

    @Override
    public final Object invoke(Object input) {
        // The input must be the ArrayMap of lists keyed by post id.
        ArrayMap relations = (ArrayMap) input;
        switch (this.mode) {
            case 0:
                this.dao.loadMediaIds(relations);
                return Unit.INSTANCE;
            case 1:
                this.dao.loadMediaItems(relations);
                return Unit.INSTANCE;
            default:
                this.dao.loadUrls(relations);
                return Unit.INSTANCE;
        }
    }
}
