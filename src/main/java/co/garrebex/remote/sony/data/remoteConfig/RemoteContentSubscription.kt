/*
 * Serializable model pairing a nullable subscription string with a required
 * RemoteContentIntroSubs; decoding fails when that nested object is missing.
 */
package co.garrebex.remote.sony.data.remoteConfig

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class RemoteContentSubscription(
    val subscription: String?,
    val intro_subscription: RemoteContentIntroSubs
)
