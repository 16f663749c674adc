/*
 * The token lives in a volatile cache backed by the preferences. Reads fill the cache lazily,
 * login and logout write both places, and an empty stored string counts as no token.
 */
package app.auth

import app.download.AppPreferences

/**
 * The app's own client token: made once on the first splash (a random UUID) and kept in the app
 * preferences, so later runs send the same one to the app's server.
 */
class AuthHolder private constructor() {

    @Volatile
    private var cached: String? = null

    /** The token, or null before the first login. */
    val token: String?
        get() = cached ?: AppPreferences.getStringPref(KEY_TOKEN, "").ifEmpty { null }?.also { cached = it }

    val isLoggedIn: Boolean
        get() = token != null

    fun login(token: String) {
        cached = token
        AppPreferences.setStringPref(KEY_TOKEN, token)
    }

    fun logout() {
        cached = null
        AppPreferences.setStringPref(KEY_TOKEN, "")
    }

    companion object {
        private const val KEY_TOKEN = "auth_token"

        @JvmStatic
        val instance: AuthHolder by lazy { AuthHolder() }
    }
}
