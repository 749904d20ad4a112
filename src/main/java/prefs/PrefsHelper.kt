package prefs

import android.content.SharedPreferences

/**
 * The one SharedPreferences file the app's settings live in; SharePreferenceService assigns it
 * when it is built and reads and writes through it.
 */
object PrefsHelper {
    lateinit var preferences: SharedPreferences

    fun getInt(key: String, defaultValue: Int = 0): Int = preferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
