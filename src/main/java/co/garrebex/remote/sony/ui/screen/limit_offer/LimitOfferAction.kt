/*
 * Defines the user inputs the limit-offer screen handles: closing it, or buying a chosen package.
 */
package co.garrebex.remote.sony.ui.screen.limit_offer

import android.app.Activity
import unnamed.SubscriptionPackage

sealed class LimitOfferAction {
    object CloseTopPressed : LimitOfferAction()
    class Purchase(val subscriptionPackage: SubscriptionPackage, val activity: Activity) :
        LimitOfferAction()
}
