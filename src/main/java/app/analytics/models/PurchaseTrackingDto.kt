package app.analytics.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All nine fields default to null, so an input with no known keys decodes to an all-null instance.
 * A null field is left out when encoding (the default Json does not encode defaults); rawPrice
 * travels under the serial name "value".
 */
@Serializable
@SerialName("com.garrebex.obdetia.models.PurchaseTrackingDTO")
data class PurchaseTrackingDto(
    @SerialName("screen_name") val screenName: String? = null,
    @SerialName("source_name") val sourceName: String? = null,
    @SerialName("price") val price: Double? = null,
    @SerialName("value") val rawPrice: Double? = null,
    @SerialName("currency") val currency: String? = null,
    @SerialName("productId") val productId: String? = null,
    @SerialName("app_version") val appVersion: String? = null,
    @SerialName("status") val status: String? = null,
    @SerialName("dayTrials") val dayTrials: Int? = null
) {

    /**
     * The label reads PurchaseTrackingDTO with short keys such as screen and source. It differs
     * from both the property names and the serial names.
     */
    override fun toString(): String {
        return "PurchaseTrackingDTO(screen=$screenName, source=$sourceName, price=$price, rawPrice=$rawPrice, currency=$currency, productId=$productId, appVersion=$appVersion, status=$status, dayTrials=$dayTrials)"
    }
}
