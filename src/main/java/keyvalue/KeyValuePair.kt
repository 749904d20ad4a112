package keyvalue

import android.content.Context
import co.garrebex.remote.sony.di.service.SharePreferenceService

/**
 * The app's key-value store: the preferences file that PrefsHelper reads and writes, opened when
 * the app starts.
 */
object KeyValuePair {
    fun initialize(context: Context) {
        SharePreferenceService(context)
    }
}
