/*
 * Saves purchases as a set of JSON strings under one DataStore key and reads them back as Purchase
 * objects. Each purchase is wrapped in MLPurchase for serialization and rebuilt with toPurchase on
 * read.
 */
package co.garrebex.mlstorekit.model.storage

import android.content.Context
import androidx.datastore.preferences.core.stringSetPreferencesKey
import co.garrebex.mlstorekit.model.MLPurchase
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Stores and retrieves purchase history from DataStore.
 */
class MLStoreKitStorage(context: Context) {
    companion object {
        private val KEY_PAST_PURCHASE = stringSetPreferencesKey("PastPurchases")
    }

    /**
     * Stored JSON with extra fields still decodes; the unknown fields are dropped.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    private val store = MLDataStore(context)

    /**
     * Emits an empty list when no purchases are stored; a string that fails to decode throws out
     * of the flow.
     */
    fun getPastPurchases(): Flow<List<Purchase>> {
        return store.getValue { preferences ->
            preferences[KEY_PAST_PURCHASE] ?: emptySet()
        }.map { strings ->
            strings.map { string ->
                val mlPurchase = json.decodeFromString<MLPurchase>(string)
                mlPurchase.toPurchase()
            }
        }
    }

    /**
     * Replaces the whole stored set rather than adding to it, so passing an empty list clears the
     * history.
     */
    suspend fun setPastPurchases(purchases: List<Purchase>) {
        val set = purchases.map { purchase ->
            val mlPurchase = MLPurchase(purchase)
            // Purchases that encode to identical JSON collapse into one entry, and read-back order
            // follows the set, not this list.
            json.encodeToString(mlPurchase)
        }.toSet()
        store.setValue { value -> value[KEY_PAST_PURCHASE] = set }
    }
}
