/*
 * Converts plain Kotlin maps, lists, arrays and scalars into kotlinx JSON elements, recursing
 * through nested collections.
 */
package co.garrebex.mlsearchkit.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

fun Map<*, *>.toJsonObject(): JsonObject = JsonObject(entries.mapNotNull { (key, value) ->
    if (key !is String) return@mapNotNull null
    key to value.toJsonElement()
}.toMap())

fun List<*>.toJsonArray(): JsonArray = JsonArray(map { it.toJsonElement() })

fun Array<*>.toJsonArray(): JsonArray = JsonArray(map { it.toJsonElement() })

/**
 * Null and any unlisted type, such as a Char, become JsonNull; an existing JsonElement is returned
 * unchanged.
 */
fun Any?.toJsonElement(): JsonElement = when (this) {
    is Number -> JsonPrimitive(this)
    is Boolean -> JsonPrimitive(this)
    is String -> JsonPrimitive(this)
    is Array<*> -> toJsonArray()
    is List<*> -> toJsonArray()
    is Map<*, *> -> toJsonObject()
    is JsonElement -> this
    else -> JsonNull
}
