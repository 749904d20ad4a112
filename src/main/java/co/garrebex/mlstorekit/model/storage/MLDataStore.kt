/*
 * Persists key-value preferences through Jetpack DataStore and exposes them as a Flow. Writes go
 * through setValue, which applies a caller-supplied edit and logs instead of throwing; reads go
 * through getValue, which maps each preferences snapshot through the caller's transform.
 */
package co.garrebex.mlstorekit.model.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import java.io.IOException
import timber.log.Timber

/**
 * Stores values in a [DataStore] and reads them back when needed.
 */
class MLDataStore(private val context: Context) {
    companion object {
        const val DATASTORE_NAME = "MLStoreKitStorage"
    }

    /**
     * The DataStore is created on first access and backed by a preferences file named
     * "MLStoreKitStorage", the same text as DATASTORE_NAME.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "MLStoreKitStorage"
    )

    // Returns the edited preferences, or Unit when the edit failed
    suspend fun setValue(transform: (MutablePreferences) -> Unit): Any =
        try {
            // edit hands the transform a mutable copy of the current preferences and writes the
            // result once the transform returns.
            context.dataStore.edit(transform)
        } catch (e: Exception) {
            // Any exception from the edit is logged under the DATASTORE_NAME tag and swallowed, so
            // callers never see a write failure.
            Timber.tag(DATASTORE_NAME).e(e)
        }

    fun <T> getValue(transform: (Preferences) -> T): Flow<T> {
        // An IOException while reading becomes an empty snapshot, so transform sees every key as
        // missing; any other exception is rethrown to the collector.
        return context.dataStore.data.catch { exception ->
            if (exception is IOException) {
                Timber.e("DataStore: Fail to get value")
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }.map(transform)
    }
}
