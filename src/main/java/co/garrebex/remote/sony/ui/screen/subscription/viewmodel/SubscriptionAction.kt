/*
 * Closed set of requests the subscription screen can send: restore, buy a package, change purchase
 * to a package, or set the brand name.
 */
package co.garrebex.remote.sony.ui.screen.subscription.viewmodel

import android.app.Activity
import unnamed.SubscriptionPackage

sealed class SubscriptionAction {
    object Restore : SubscriptionAction()
    class Purchase(val subscriptionPackage: SubscriptionPackage,val activity: Activity) :
        SubscriptionAction()

    class ChangePurchase(
        val subscriptionPackage: SubscriptionPackage,
        val activity: Activity
    ) : SubscriptionAction()

    class SetBrandName(val brandName: String?) : SubscriptionAction()
}
