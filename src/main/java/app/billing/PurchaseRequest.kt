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
     * Lets positional calls omit data and still pass isSubs.
     */
    constructor(
            signature: String,
            purchaseData: String,
            price: Double,
            currency: String,
            formattedPrice: String,
            productID: String,
            isSubs: Boolean
    ) : this(signature, purchaseData, price, currency, formattedPrice, productID, LinkedHashMap(), isSubs)

    fun toBundle(): Bundle {
        return Bundle().apply {
            // Only data entries go into the Bundle; the other fields are left out.
            data.forEach {
                putString(it.key, it.value.toString())
            }
        }
    }

}
