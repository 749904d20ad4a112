package co.garrebex.remote.sony.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object AppUtil {
    /** The language code of the locale the app shows, such as "en" or "fr". */
    val locale: String
        get() = Locale.getDefault().language

    /**
     * A remote config value given per language, as a map from language code to value, gives its
     * value in the app's language (else English); any other value is returned as it is.
     */
    fun getValueKey(value: Any?): Any? =
        if (value is Map<*, *>) value[locale] ?: value["en"] else value

    /** Shows the app in the language [code] from now on. */
    fun changeLanguage(context: Context, code: String) {
        val newLocale = Locale.forLanguageTag(code)
        Locale.setDefault(newLocale)
        listOf(context.resources, context.applicationContext.resources).forEach { resources ->
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(newLocale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
