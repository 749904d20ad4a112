/*
 * Wraps a Preferences DataStore file named by DATASTORE_NAME. setValue applies an edit and logs,
 * rather than rethrows, any failure. getValue exposes the stored preferences as a Flow mapped
 * through the caller's transform.
 */
package co.garrebex.fluttv.storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Data Store Preference
 */
class MLDataStore(private val context: Context) {

    companion object {
        const val DATASTORE_NAME = "MLConnectSDKStorage"
    }

    /**
     * The preferencesDataStore delegate creates this lazily under DATASTORE_NAME on first access.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = DATASTORE_NAME
    )

    suspend fun setValue(transform: (MutablePreferences) -> Unit): Any {
        try {
            return context.dataStore.edit { transform(it) }
        } catch (ex: IOException) {
            Timber.tag("MLConnectSDKStorage").e(ex)
        } catch (ex: Exception) {
            Timber.tag("MLConnectSDKStorage").e(ex)
        }
        // This is reached only when the edit threw, so the caller gets Unit instead of the updated
        // preferences.
        return Unit
    }

    fun <T> getValue(transform: (Preferences) -> T): Flow<T> {
        val data = context.dataStore.data
            .catch { exception ->
                if (exception is IOException) {
                    Timber.d("DataStore: Fail to get value")
                    // A read I/O error becomes empty preferences, so transforms fall back to
                    // defaults such as "" or 0. Other exceptions still propagate.
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }
        return data.map(transform)
    }
}
