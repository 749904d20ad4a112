/*
 * Holds an Int icon and description text, as a plain class without data-class equality.
 */
package co.garrebex.remote.sony.ui.screen.subscription.data

class SubscriptionInfo(
    val icon: Int,
    val description: String,
)
