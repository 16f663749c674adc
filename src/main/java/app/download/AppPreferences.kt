/*
 * Keeps one private SharedPreferences file, named after the package, behind a process-wide object.
 * initialize must run before any read or write, because sharedPreferences is lateinit and the lazy
 * editor reads it on first use. Most writes share that single editor and apply asynchronously
 * after each put. Reads fall back to fixed defaults: 10 remaining downloads, false, 0 or the
 * caller's string.
 */
package app.download

import android.content.Context
import android.content.SharedPreferences

/**
 * Static access to the app's SharedPreferences.
 */
object AppPreferences {

    lateinit var sharedPreferences: SharedPreferences
    /**
     * The JVM name is changed so that this property getter does not clash with the explicit
     * getEditor() method.
     */
    @get:JvmName("sharedEditor")
    val editor: SharedPreferences.Editor by lazy { sharedPreferences.edit() }

    fun getEditor(): SharedPreferences.Editor = editor

    fun initialize(context: Context) {
        sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    fun getRemainingDownloads(): Int {
        return sharedPreferences.getInt("bathc_downloads_remaning", 10)
    }

    fun setRemainingDownloads(count: Int) {
        editor.putInt("bathc_downloads_remaning", count)
        editor.apply()
    }

    /**
     * The renamed accessors avoid clashing with the explicit getter and setter, and they cache
     * nothing: each access goes to storage.
     */
    var remainingDownloads: Int
        @JvmName("remainingDownloadsValue") get() = getRemainingDownloads()
        @JvmName("updateRemainingDownloads") set(value) = setRemainingDownloads(value)

    fun getBooleanPref(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    fun setBooleanPref(key: String, value: Boolean) {
        editor.putBoolean(key, value)
        editor.apply()
    }

    /** The per-post flag (key = post id) that marks a paused or failed download. */
    fun setPostState(postId: String, state: Boolean) = setBooleanPref(postId, state)


    fun getStringPref(key: String, defaultValue: String): String {
        return sharedPreferences.getString(key, defaultValue) ?: defaultValue
    }



    fun setStringPref(key: String, value: String) {
        editor.putString(key, value)
        editor.apply()
    }

    /**
     * This uses a fresh editor rather than the shared one, so it does not apply puts left pending
     * on the shared editor.
     */
    fun setTaichiTroasCache(value: Float){
        val edit = sharedPreferences.edit()
        edit.putFloat("TAICHI_TROAS_CACHE",value)
        edit.apply()
    }

    fun saveRevenueCache(value: Float) = setTaichiTroasCache(value)


    fun getDownloadingBadgeCount(): Int {
        return sharedPreferences.getInt("DOWNLOADING_BADGE_COUNT", 0)
    }

    fun getCurrentDate(): Long{
        return sharedPreferences.getLong("CURRENT_DATE", 0)
    }
}
