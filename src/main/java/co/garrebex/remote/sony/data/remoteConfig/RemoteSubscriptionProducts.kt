/*
 * Serializable model of two string lists, subscriptions and iaps, both required when decoding.
 */
package co.garrebex.remote.sony.data.remoteConfig

import kotlinx.serialization.Serializable

@Serializable
data class RemoteSubscriptionProducts(
    val subscriptions : List<String>,
    val iaps : List<String>
)
