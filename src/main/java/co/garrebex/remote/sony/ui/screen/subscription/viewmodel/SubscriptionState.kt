/*
 * Holds what the subscription screen shows and looks up packages by product id in three ways:
 * directly, against active remote-config limit items, or against the past purchase.
 */
package co.garrebex.remote.sony.ui.screen.subscription.viewmodel

import co.garrebex.mlstorekit.model.PassPurchase
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionInfo
import unnamed.SubscriptionPackage

data class SubscriptionState(
    val subPackages: List<SubscriptionPackage> = emptyList(),
    val introSubPackages: List<SubscriptionPackage> = emptyList(),
    var pastPurchase: PassPurchase? = null,
    val listBenefit: MutableList<SubscriptionInfo> = mutableListOf(),
    val limitOfferTitle: String= "",
    val limitOfferContents:List<String> = listOf(),
    val isNotFirstOpen: Boolean = false,
    val brandName: String? = null
) {
    fun findSubPackage(productId: String?): SubscriptionPackage? {
        if (productId == null) return null
        // Regular packages are searched before intro ones, so if both hold the same product id the
        // regular package is returned.
        return (subPackages + introSubPackages).find {
            it.product.productId == productId
        }
    }

    // First package whose product has an active dialog limit item
    fun getFilterItemLimitUsage(): SubscriptionPackage? {
        // An item whose isActive is null counts as inactive and is dropped.
        val itemDialogLimit = RemoteConfigService.getItemDialogLimit()
            .filter {
                it.isActive == true
            }

        // Only regular packages are checked, in list order; returns null if none matches or no
        // item is active.
        return subPackages
            .filter { sub ->
                itemDialogLimit.any {
                    it.productId == sub.product.productId
                }
            }.firstOrNull()
    }

    // Packages other than the product of the first past purchase
    fun getManagementSubPackage(): List<SubscriptionPackage> {
        return subPackages.filterNot {
            // With no past purchase or empty lists, product is null and only packages with a null
            // productId are removed.
            val product = pastPurchase?.purchases?.firstOrNull()?.products?.firstOrNull()
            it.product.productId == product
        }
    }
}
