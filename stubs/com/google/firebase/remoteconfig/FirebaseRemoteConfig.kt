// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): one
// instance per FirebaseApp that keeps the in-app defaults and returns them by key. There is no
// Remote Config service here: the values published on it are the system properties
// `firebase.remoteconfig.<key>` (none by default), which a fetch activates over the defaults.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {
    @Volatile
    private var defaults: Map<String, String> = emptyMap()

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

    @Volatile
    private var activated: Map<String, String> = emptyMap()

    /** Activates the values published now; true when they differ from those active before. */
    fun fetchAndActivate(): Task<Boolean> {
        val published = System.getProperties().stringPropertyNames().filter { it.startsWith(PUBLISHED) }
            .associate { it.removePrefix(PUBLISHED) to System.getProperty(it) }
        val changed = published != activated
        activated = published
        return Tasks.forResult(changed)
    }

    /** The activated value of [key], else its default, or "" when there is none. */
    fun getString(key: String): String = activated[key] ?: defaults[key] ?: DEFAULT_VALUE_FOR_STRING

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""
        private const val PUBLISHED = "firebase.remoteconfig."

        private val instances = ConcurrentHashMap<String, FirebaseRemoteConfig>()

        /** The instance of the default FirebaseApp, which must have been initialised. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            instances.getOrPut(FirebaseApp.getInstance().name) { FirebaseRemoteConfig() }
    }
}
