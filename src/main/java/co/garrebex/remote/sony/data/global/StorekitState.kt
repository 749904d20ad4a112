/*
 * Snapshot of store-kit status: premium flag, introductory and regular subscription package lists,
 * and a purchase that may be null.
 */
package co.garrebex.remote.sony.data.global

import co.garrebex.mlstorekit.model.PassPurchase

import unnamed.SubscriptionPackage

data class StorekitState(
    val isPremium: Boolean,
    val introSubscriptionPackages: List<SubscriptionPackage>,
    val subscriptionPackages: List<SubscriptionPackage>,
    val purchased: PassPurchase?
)
