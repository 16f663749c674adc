package app.network;

import app.posts.query.DownloadDao;
import common.IndexedAction;
import pools.BoundedPool;

public abstract class ResponseFactory {
    public static final IndexedAction pool = new IndexedAction(24);

    /**
     * Each call gets its own pool of defaultCapacity, but every DownloadDao shares one action.
     */
    public static DownloadDao create(int defaultCapacity,PayloadSource payloadSource){
        BoundedPool dq = new BoundedPool(defaultCapacity);

        return new DownloadDao(dq,payloadSource,pool);
    }
}
