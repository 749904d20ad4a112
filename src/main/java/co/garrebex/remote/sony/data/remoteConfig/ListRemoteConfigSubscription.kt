/*
 * Names a serializable list type for remote config subscriptions.
 */
package co.garrebex.remote.sony.data.remoteConfig

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Serializable
@Keep
class ListRemoteConfigSubscription : ArrayList<RemoteConfigSubscription>()
