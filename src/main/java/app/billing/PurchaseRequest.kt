package app.billing

import android.os.Bundle

import java.util.LinkedHashMap

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized type name is fixed here, so moving or renaming the class keeps its serialized
 * form.
 */
@Serializable
@SerialName("com.garrebex.obdetia.base.PurchaseRequest")
data class PurchaseRequest(
        val signature: String,
        val purchaseData: String,
        val price: Double,
        val currency: String,
        val formattedPrice: String,
        val productID: String = "",
        val data: Map<String, String> = LinkedHashMap(),
        val isSubs: Boolean
) {

    /**
     * Lets calls omit data and still pass isSubs, under the names the store's caller uses: the
     * purchase JSON as purchaseToken, the revenue in currency units, the formatted price, and the
     * product id as orderId.
     */
    constructor(
            signature: String,
            purchaseToken: String,
            revenue: Double,
            currency: String,
            price: String,
            orderId: String,
            isSubscription: Boolean
    ) : this(signature, purchaseToken, revenue, currency, price, orderId, LinkedHashMap(), isSubscription)

    fun toBundle(): Bundle {
        return Bundle().apply {
            // Only data entries go into the Bundle; the other fields are left out.
            data.forEach {
                putString(it.key, it.value.toString())
            }
        }
    }

}
