/*
 * Walks a JSON tree one key per level, returning the element reached, or null on a missing key or
 * on a primitive.
 */
package co.garrebex.mlsearchkit.utils

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal fun JsonElement.getSpecificJsonByPath(paths: List<String>): JsonElement? {
    if (paths.isEmpty()) {
        return this
    }
    when (this) {
        is JsonObject -> {
            return this[paths.first()]?.getSpecificJsonByPath(
                paths.subList(
                    1,
                    paths.size
                )
            )
        }
        is JsonArray -> {
            // In an array, descends into the first element whose object holds the key; jsonObject
            // throws on a non-object element.
            return this.firstOrNull { it.jsonObject.containsKey(paths.first()) }
                ?.jsonObject?.get(paths.first())
                ?.getSpecificJsonByPath(paths.subList(1, paths.size))
        }
        else -> return null
    }
}
