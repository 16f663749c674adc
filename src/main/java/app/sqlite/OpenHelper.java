/*
 * Opens the database through SQLiteOpenHelper and forwards each lifecycle hook to the support
 * callback, handing it a FrameworkSQLiteDatabase around the platform database. That wrapper lives
 * in dbRef.value, and wrap reuses it while it still delegates to the same SQLiteDatabase, so every
 * hook of one open sees one wrapper. getSupportDatabase is the entry point: when onUpgrade or
 * onDowngrade ran during the open, it closes and opens again, and only that second open reaches
 * the callback's onOpen.
 */
package app.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import app.libversion.ObjectWrapper;

/**
 * Stands for androidx.sqlite FrameworkSQLiteOpenHelper.OpenHelper: a platform open helper that
 * reports its lifecycle to a support callback. dbRef.value keeps the wrapped database. (Java, as
 * the library's wrapper class is Kotlin-internal.)
 */
public class OpenHelper extends SQLiteOpenHelper {
    public final Context context;
    public final ObjectWrapper dbRef;
    public final SupportSQLiteOpenHelper.Callback callback;
    public final boolean allowDataLossOnRecovery;
    private boolean migrated;

    public OpenHelper(Context context, String name, ObjectWrapper dbRef,
                      SupportSQLiteOpenHelper.Callback callback, boolean allowDataLossOnRecovery) {
        // The lambda cannot reach instance fields before super returns, so it uses the
        // constructor's dbRef and callback and the static wrap.
        super(context, name, null, callback.version,
                corruptedDb -> callback.onCorruption(wrap(dbRef, corruptedDb)));
        this.context = context;
        this.dbRef = dbRef;
        this.callback = callback;
        this.allowDataLossOnRecovery = allowDataLossOnRecovery;
    }

    /** The support wrapper for the database, reused while it wraps the same one. */
    public SupportSQLiteDatabase getWrappedDb(SQLiteDatabase sqLiteDatabase) {
        return wrap(dbRef, sqLiteDatabase);
    }

    public SupportSQLiteDatabase getSupportDatabase(boolean writable) {
        // Cleared before each open, so only a migration during this open forces the reopen.
        migrated = false;
        SQLiteDatabase db = writable ? getWritableDatabase() : getReadableDatabase();
        if (migrated) {
            // A migration ran while opening; reopen so the callback sees a clean connection.
            close();
            // The second open finds the stored version equal to callback.version, so no migration
            // runs and onOpen reaches the callback.
            return getSupportDatabase(writable);
        }
        return getWrappedDb(db);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        callback.onConfigure(getWrappedDb(db));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(getWrappedDb(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrated = true;
        callback.onUpgrade(getWrappedDb(db), oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrated = true;
        callback.onDowngrade(getWrappedDb(db), oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // During an open that migrated, onOpen is withheld; the reopen in getSupportDatabase
        // delivers it instead.
        if (!migrated) {
            callback.onOpen(getWrappedDb(db));
        }
    }

    @Override
    public synchronized void close() {
        super.close();
        // Cleared so the next open builds a new wrapper rather than reusing one around the closed
        // database.
        dbRef.value = null;
    }

    private static SupportSQLiteDatabase wrap(ObjectWrapper dbRef, SQLiteDatabase sqLiteDatabase) {
        Object current = dbRef.value;
        if (current instanceof FrameworkSQLiteDatabase
                && ((FrameworkSQLiteDatabase) current).isDelegate(sqLiteDatabase)) {
            return (FrameworkSQLiteDatabase) current;
        }
        FrameworkSQLiteDatabase wrapped = new FrameworkSQLiteDatabase(sqLiteDatabase);
        dbRef.value = wrapped;
        return wrapped;
    }
}
