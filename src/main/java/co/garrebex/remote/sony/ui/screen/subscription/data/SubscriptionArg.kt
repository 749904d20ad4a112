/*
 * Serializable subscription-screen arguments; each field has a default, so SubscriptionArg() needs
 * no values.
 */
package co.garrebex.remote.sony.ui.screen.subscription.data

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionArg(
    val screenName: String = "HOME",
    val sourceName: String = "USER_ACTION",
    val subscriptionMode: SubscriptionMode = SubscriptionMode.SUBS,
)
