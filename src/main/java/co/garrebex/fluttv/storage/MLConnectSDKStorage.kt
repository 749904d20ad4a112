/*
 * Keeps connection tokens for Samsung, Vizio and Sony TVs, plus a pairing request code, in a
 * preferences store reached through the shared instance. setup must run first: every getter and
 * setter dereferences store with !!, so an earlier call throws NullPointerException. Reads are
 * Flows that emit the stored value or a default.
 */
package co.garrebex.fluttv.storage

import android.content.Context
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow

class MLConnectSDKStorage {

    companion object {
        val instance = MLConnectSDKStorage()

        private val KEY_SAMSUNG_CONNECT_TOKEN = stringPreferencesKey("SamsungConnectToken")
        private val KEY_VIZIO_CONNECT_TOKEN = stringPreferencesKey("vizioConnectToken")
        private val KEY_SONY_CONNECT_TOKEN = stringPreferencesKey("sonyConnectToken")
        private val KEY_PAIRING_REQ_TOKEN = stringPreferencesKey("pairingReqToken")
    }

    private var store: MLDataStore? = null

    /**
     * Samsung
     */
    val samsungToken: Flow<String>
        get() = store!!.getValue { it[KEY_SAMSUNG_CONNECT_TOKEN] ?: "" }

    suspend fun setSamsungToken(token: String) {
        store!!.setValue {
            it[KEY_SAMSUNG_CONNECT_TOKEN] = token
        }
    }

    /**
     * Vizio
     */
    val vizioToken: Flow<String>
        get() = store!!.getValue {
            it[KEY_VIZIO_CONNECT_TOKEN] ?: ""
        }

    suspend fun setVizioToken(token: String) {
        store!!.setValue {
            it[KEY_VIZIO_CONNECT_TOKEN] = token
        }
    }

    /**
     * Sony
     */
    val sonyToken: Flow<String>
        get() = store!!.getValue {
            it[KEY_SONY_CONNECT_TOKEN] ?: ""
        }

    suspend fun setSonyToken(token: String) {
        store!!.setValue {
            it[KEY_SONY_CONNECT_TOKEN] = token
        }
    }

    /**
     * Pairing Request Code
     */
    val pairingReqToken: Flow<Int>
        get() = store!!.getValue {
            // The code is saved as its decimal string, so 42 is written as "42" and parsed back to
            // 42. With no entry, the Flow emits 0.
            it[KEY_PAIRING_REQ_TOKEN]?.toInt() ?: 0
        }

    suspend fun setPairingReqToken(token: Int) {
        store!!.setValue {
            it[KEY_PAIRING_REQ_TOKEN] = token.toString()
        }
    }

    /**
     * Calling this again replaces the store with a new MLDataStore over the given context.
     */
    fun setup(context: Context) {
        store = MLDataStore(context)
    }
}
