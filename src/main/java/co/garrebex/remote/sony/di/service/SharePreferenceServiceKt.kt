/*
 * Parses a JSON object string into a string-keyed map with Gson, for reading back the stored
 * remote config.
 */
@file:JvmName("SharePreferenceServiceKt")

package co.garrebex.remote.sony.di.service

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

fun jsonToMap(jsonString: String): Map<String, Any?> {
    return Gson().fromJson(jsonString, object : TypeToken<Map<String, Any>>() {}.type)
}
