/*
 * Serialises navigation arguments of type T to JSON strings with Gson and stores them in a Bundle.
 * parseValue and get turn those strings back into values. The type allows nullable values.
 */
package co.garrebex.remote.sony.navigation

import android.os.Bundle
import androidx.navigation.NavType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class DataNavType<T> : NavType<T>(isNullableAllowed = true) {
    private val gson = Gson()

    private fun from(value: String, type: Type): T {
        return gson.fromJson(value, type)
    }

    /**
     * bundle.getString gives null when the key is absent, and Gson returns null for null JSON
     * input.
     */
    override fun get(bundle: Bundle, key: String): T? {
        val typeToken = object : TypeToken<T?>() {}.type
        return Gson().fromJson(bundle.getString(key), typeToken)
    }

    override fun parseValue(value: String): T {
        val typeToken = object : TypeToken<T?>() {}.type
        return from(value, typeToken)
    }

    /**
     * The value is stored as a JSON string under the key, which is the form that get reads back.
     */
    override fun put(bundle: Bundle, key: String, value: T) {
        return bundle.putString(key, Gson().toJson(value))
    }
}
