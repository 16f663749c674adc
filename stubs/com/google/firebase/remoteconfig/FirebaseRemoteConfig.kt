// Stands for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config): no server; the in-app defaults are the values.
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import org.xmlpull.v1.XmlPullParser
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, String>()

    @Volatile
    var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()
        private set

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Reads a defaults XML (entries of key/value) through the FirebaseApp context. */
    fun setDefaultsAsync(resourceId: Int): Task<Void> {
        val context = try {
            FirebaseApp.getInstance().applicationContext
        } catch (e: IllegalStateException) {
            return Tasks.forException(e)
        }
        return try {
            val read = readDefaults(context.resources.getXml(resourceId))
            synchronized(defaults) { defaults.putAll(read) }
            Tasks.forResult(null)
        } catch (e: Exception) {
            Log.w(TAG, "defaults not read: $e")
            Tasks.forException(e)
        }
    }

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void> {
        synchronized(defaults) {
            // Defaults from both setDefaultsAsync forms merge here, whereas Firebase Remote Config
            // replaces all earlier defaults with each new set.
            for ((key, value) in values) defaults[key] = value.toString()
        }
        return Tasks.forResult(null)
    }

    /** There is no server: a fetch finds nothing new. */
    fun fetch(): Task<Void> = Tasks.forResult(null)

    fun activate(): Task<Boolean> = Tasks.forResult(false)

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = synchronized(defaults) { defaults[key] } ?: ""

    /**
     * Only "true" in any case, or "1", counts as true here, whereas Firebase Remote Config also
     * takes t, yes, y and on, in any case.
     */
    fun getBoolean(key: String): Boolean = getString(key).let { it.equals("true", true) || it == "1" }

    fun getLong(key: String): Long = getString(key).toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = getString(key).toDoubleOrNull() ?: 0.0

    private fun readDefaults(parser: XmlResourceParser): Map<String, String> {
        val out = HashMap<String, String>()
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> value = parser.text
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        if (key != null && value != null) out[key!!] = value!!
                        key = null
                        value = null
                    }
                    tag = null
                }
            }
            event = parser.next()
        }
        return out
    }

    companion object {
        private const val TAG = "FirebaseRemoteConfig"

        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
