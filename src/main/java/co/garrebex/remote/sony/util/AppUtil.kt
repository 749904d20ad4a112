package co.garrebex.remote.sony.util

import android.content.Context
import android.content.res.Configuration
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.data.remoteConfig.getValue
import java.util.Locale

object AppUtil {
    /** The language code of the locale the app shows, such as "en" or "fr". */
    val locale: String
        get() = Locale.getDefault().language

    /**
     * A remote config value that names a text of the subscription contents gives that text in the
     * app's language; any other value (a URL, say) is returned as it is.
     */
    fun getValueKey(value: Any?): Any? =
        (value as? String)?.let { RemoteConfigService.getSubscriptionContents().getValue(it) } ?: value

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
