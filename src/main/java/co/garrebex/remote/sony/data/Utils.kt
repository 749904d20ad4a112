package co.garrebex.remote.sony.data

import java.util.Calendar
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

object Utils {
    /** True when [day], a stored day of the month, is not today's: a new day has begun. */
    fun compareDate(day: Int): Boolean =
        day != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    object JsonUtils {
        /**
         * The members of a JSON object as event parameters: strings, whole numbers, decimals and
         * booleans as their Kotlin values, nested objects and arrays as maps and lists.
         */
        fun parseJsonToMap(json: String): Map<String, Any?> =
            Json.parseToJsonElement(json).jsonObject.mapValues { valueOf(it.value) }

        private fun valueOf(element: JsonElement): Any? = when (element) {
            is JsonNull -> null
            is JsonPrimitive -> if (element.isString) element.content
                else element.booleanOrNull ?: element.longOrNull ?: element.doubleOrNull ?: element.content
            is JsonObject -> element.mapValues { valueOf(it.value) }
            is JsonArray -> element.map { valueOf(it) }
        }
    }
}
