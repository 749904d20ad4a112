// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): one
// instance per FirebaseApp that keeps the in-app defaults and returns them by key. The service's
// published template stands here as a JSON file (an object of parameter to value) named by the
// setting firebase.remoteconfig.template: a fetch reads it and activates its values over the
// defaults. Without the setting no service answers, and only the defaults are read.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

class FirebaseRemoteConfig private constructor() {
    @Volatile
    private var defaults: Map<String, String> = emptyMap()

    @Volatile
    private var activated: Map<String, String> = emptyMap()

    @Volatile
    private var configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    /** Replaces the defaults; each value is kept as its string form. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults = defaults.mapValues { (_, value) ->
            if (value is ByteArray) String(value) else value.toString()
        }
        return Tasks.forResult(null)
    }

    /** Fetches the published template (none without the setting) and activates its values. */
    fun fetchAndActivate(): Task<Boolean> {
        val json = System.getProperty(TEMPLATE_SETTING)?.let { JSONObject(File(it).readText()) } ?: JSONObject()
        activated = json.keys().asSequence().associateWith { key ->
            val value = json.get(key)
            if (value is JSONObject || value is JSONArray) value.toString() else json.getString(key)
        }
        return Tasks.forResult(activated.isNotEmpty())
    }

    /** The activated value for [key], else its default, or "" when there is none. */
    fun getString(key: String): String = activated[key] ?: defaults[key] ?: DEFAULT_VALUE_FOR_STRING

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        const val TEMPLATE_SETTING = "firebase.remoteconfig.template"

        private val instances = ConcurrentHashMap<String, FirebaseRemoteConfig>()

        /** The instance of the default FirebaseApp, which must have been initialised. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            instances.getOrPut(FirebaseApp.getInstance().name) { FirebaseRemoteConfig() }
    }
}
