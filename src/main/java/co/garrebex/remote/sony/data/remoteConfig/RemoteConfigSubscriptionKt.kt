@file:JvmName("RemoteConfigSubscriptionKt")

package co.garrebex.remote.sony.data.remoteConfig

import co.garrebex.remote.sony.util.AppUtil

/**
 * Extension function to get text from any map based on current language
 */
fun Map<String, Map<String, Any>>.getText(key: String?): String? {
    // A missing locale or key (a null key too) gives null without English fallback, and a
    // non-String value also gives null.
    val languageMap = this[AppUtil.locale]
    val value = languageMap?.get(key)
    // Only an empty localized string falls back to English
    return if (value is String && value.isEmpty()) {
        this["en"]?.get(key) as? String
    } else {
        value as? String
    }
}

/**
 * Extension function to get value from any map based on current language
 */
fun Map<String, Map<String, Any>>.getValue(key: String): Any? {
    val languageMap = this[AppUtil.locale]
    return languageMap?.get(key).let { value ->
        if (value is String && value.isEmpty()) {
            // Unlike getText, the fallback is returned uncast, so English non-String values pass
            // through.
            this["en"]?.get(key)
        } else {
            value
        }
    }
}
