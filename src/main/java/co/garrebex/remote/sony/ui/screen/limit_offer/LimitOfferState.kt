/*
 * Holds the limit-offer screen's package lists, past purchase and benefit texts, and selects
 * packages from them. Management lists leave out the product already bought, and the default pick
 * is chosen from that filtered list.
 */
package co.garrebex.remote.sony.ui.screen.limit_offer

import co.garrebex.mlstorekit.StoreProductType
import co.garrebex.mlstorekit.model.PassPurchase
import unnamed.SubscriptionPackage

data class LimitOfferState(
    val subPackages: List<SubscriptionPackage> = emptyList(),
    val introSubPackages: List<SubscriptionPackage> = emptyList(),
    var pastPurchase: PassPurchase? = null,
    val listBenefit: List<String> = arrayListOf(),
    val isNotFirstOpen: Boolean = false,
) {
    fun findSubPackage(
        productId: String?,
    ): SubscriptionPackage? {
        if (productId == null) {
            return null
        }
        // Regular packages are searched before intro ones, so a productId found in both lists
        // returns the regular package.
        return (subPackages + introSubPackages).find { it.product.productId == productId }
    }

    // Packages other than the product of the past purchase
    fun getManagementSubPackage(): List<SubscriptionPackage> {
        // Only the first product of the first purchase counts; with no past purchase this is null,
        // so every package with a non-null productId is kept.
        val pastPurchase = pastPurchase?.purchases?.firstOrNull()?.products?.firstOrNull()
        return subPackages.filter {
            it.product.productId != pastPurchase
        }
    }

    // Prefers the first non-one-time package, else the first one
    fun getDefaultSelectedManagementSubPackage(): SubscriptionPackage? {
        val subPackages = getManagementSubPackage()
        return subPackages.find { it.product.productType != StoreProductType.ONETIME }
            ?: subPackages.firstOrNull()
    }
}
