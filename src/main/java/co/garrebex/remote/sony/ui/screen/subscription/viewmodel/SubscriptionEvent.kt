/*
 * Updates for the subscription screen: package lists, benefits with a first-open flag, and brand
 * name.
 */
package co.garrebex.remote.sony.ui.screen.subscription.viewmodel

import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionInfo
import unnamed.SubscriptionPackage

sealed class SubscriptionEvent {
    /**
     * Keeps intro and regular packages as separate lists, matching the two lists in
     * SubscriptionState.
     */
    data class UpdateQ(
        val introSubPackages: List<SubscriptionPackage>,
        val subPackages: List<SubscriptionPackage>
    ) : SubscriptionEvent()

    data class UpdateBenefit(
        val listBenefit: List<SubscriptionInfo>,
        val isNotFirstOpen: Boolean
    ) : SubscriptionEvent()

    data class UpdateBrandName(
        val brandName: String?
    ) : SubscriptionEvent()
}
