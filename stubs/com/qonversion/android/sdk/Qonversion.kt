/*
 * Stand-in for the Qonversion SDK (subscription analytics): it records what the app gives it and
 * sends nothing.
 */
package com.qonversion.android.sdk

import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import java.util.concurrent.ConcurrentHashMap

class Qonversion private constructor(val config: QonversionConfig) {
    val userProperties: MutableMap<QUserPropertyKey, String> = ConcurrentHashMap()

    @Volatile
    var notificationsToken: String? = null
        private set

    /** How many times the app asked to sync its purchases. */
    @Volatile
    var syncedPurchases = 0
        private set

    fun setUserProperty(key: QUserPropertyKey, value: String) {
        userProperties[key] = value
    }

    fun setNotificationsToken(token: String) {
        notificationsToken = token
    }

    @Synchronized
    fun syncPurchases() {
        syncedPurchases++
    }

    companion object {
        @Volatile
        private var instance: Qonversion? = null

        /** Throws until initialize has run, as the SDK does. */
        val shared: Qonversion
            get() = instance ?: throw IllegalStateException("Qonversion has not been initialized")

        fun initialize(config: QonversionConfig): Qonversion = Qonversion(config).also { instance = it }
    }
}
