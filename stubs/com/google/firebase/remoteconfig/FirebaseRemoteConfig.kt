// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served): one
// instance per FirebaseApp that keeps the in-app defaults and returns them by key. A fetch asks the
// Remote Config service that the setting firebase.remoteconfig.url names (the REST fetch of a
// project's "firebase" namespace, as standin.firebase.StandInRemoteConfig answers it) and activates
// the values it gets, which then win over the defaults. Without the setting no service answers: a
// fetch completes without values and only the defaults are read.
package com.google.firebase.remoteconfig

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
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

    /**
     * Fetches the project's values from the service the setting names and activates them; true
     * when values were activated. With no service set, nothing is fetched or activated.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val service = System.getProperty(URL_PROPERTY) ?: return Tasks.forResult(false)
        val options = FirebaseApp.getInstance().options
        return Tasks.call(fetcher) {
            val connection = URL("$service/v1/projects/${Uri.encode(options.projectId)}/namespaces/firebase:fetch")
                .openConnection() as HttpURLConnection
            connection.connectTimeout = configSettings.fetchTimeoutInSeconds.toInt() * 1000
            connection.readTimeout = connection.connectTimeout
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("X-Goog-Api-Key", options.apiKey)
            connection.outputStream.use {
                it.write(JSONObject().put("appId", options.applicationId).toString().toByteArray())
            }
            val entries = JSONObject(connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) })
                .optJSONObject("entries") ?: return@call false
            activated = entries.keys().asSequence().associateWith { entries.getString(it) }
            true
        }
    }

    /** The activated value for [key], else its default, or "" when there is neither. */
    fun getString(key: String): String = activated[key] ?: defaults[key] ?: DEFAULT_VALUE_FOR_STRING

    companion object {
        const val DEFAULT_VALUE_FOR_STRING = ""

        /** The setting naming the Remote Config service, e.g. http://127.0.0.1:8091. */
        const val URL_PROPERTY = "firebase.remoteconfig.url"

        private val fetcher = Executors.newSingleThreadExecutor { r -> Thread(r, "remote-config-fetch").apply { isDaemon = true } }

        private val instances = ConcurrentHashMap<String, FirebaseRemoteConfig>()

        /** The instance of the default FirebaseApp, which must have been initialised. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig =
            instances.getOrPut(FirebaseApp.getInstance().name) { FirebaseRemoteConfig() }
    }
}
