/*
 * Implements both a database query function and an ad paid-event listener, and passes each call to
 * a new DispatchingCallback.
 */
package functions

import android.database.sqlite.SQLiteDatabase
import app.integrations.DispatchingCallback
import app.query.QueryFunction
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

/**
 * Merged small callbacks; [kind] picks one. Kind 1: datatransport's loadActiveContexts query (the
 * transport contexts that still have events). Kind 8 (and others): a native ad's paid event,
 * reported like every native ad revenue.
 */
class IndexedCallback(@JvmField val kind: Int) : QueryFunction<SQLiteDatabase, Any?>, OnPaidEventListener {

    /**
     * The query always passes kind 1, whatever this instance's kind is; only onPaidEvent passes
     * this instance's kind on.
     */
    override fun apply(input: SQLiteDatabase): Any? = DispatchingCallback(1).apply(input)

    override fun onPaidEvent(value: AdValue) {
        DispatchingCallback(kind).onPaidEvent(value)
    }
}
