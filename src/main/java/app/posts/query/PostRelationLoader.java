package app.posts.query;

import storage.SupportDatabase;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import v.e_2;

/**
 * Mode numbers differ from PostQuery's. Here 0 loads media ids, 1 loads media items, and anything
 * else loads URLs.
 */
public final class PostRelationLoader implements Function1 {
    public final SupportDatabase database;
    public final int mode;
    public final PostDao dao;

    public PostRelationLoader(PostDao postDao, SupportDatabase supportDatabase, int i) {
        this.mode = i;
        this.dao = postDao;
        this.database = supportDatabase;
    }

    @Override
    public final Object invoke(Object input) {
        int i = this.mode;
        // The input must be the e_2 of lists keyed by post id.
        e_2 relations = (e_2) input;
        switch (i) {
            case 0:
                this.dao.loadMediaIds(this.database, relations);
                return Unit.INSTANCE;
            case 1:
                this.dao.loadMediaItems(this.database, relations);
                return Unit.INSTANCE;
            default:
                this.dao.loadUrls(this.database, relations);
                return Unit.INSTANCE;
        }
    }
}
