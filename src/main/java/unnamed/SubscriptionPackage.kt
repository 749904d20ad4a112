/*
 * Pairs one store product with its optional remote-config subscription entry and turns them into
 * display strings: trial length, per-unit price, current price, pre-discount price and localized
 * texts. Paid prices are read from the last offer's pricing phases in micros, scaled by 10^-6,
 * rounded up to two decimals by roundUp and formatted for the default locale with the phase's
 * currency. The text getters look up a template by a key held in the subscription entry and fill
 * {price} or {discount} from the price getters.
 */
package unnamed

import co.garrebex.mlstorekit.StoreProductType
import co.garrebex.mlstorekit.model.StoreProduct
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigSubscription
import co.garrebex.remote.sony.data.remoteConfig.getText
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.pow
import kotlin.time.Duration
import kotlin.time.DurationUnit

class SubscriptionPackage(
    val product: StoreProduct,
    val subscription: RemoteConfigSubscription?
) {

    // Length in days of the first free pricing phase, or 0 when there is none.
    fun getBillingPeriodDays(): Int {
        val offer = product.subscriptionOfferDetails?.firstOrNull() ?: return 0
        // Only the first offer is checked, and within it the first phase priced at zero counts as
        // the trial, so an offer with only paid phases gives 0.
        val trialPhase = offer.pricingPhases?.firstOrNull { it.priceAmountMicros == 0L } ?: return 0
        val duration = trialPhase.billingPeriod ?: return 0

        // The period text is parsed as a Duration and truncated to whole days, so 36 hours gives
        // 1.
        return Duration.parse(duration).toLong(DurationUnit.DAYS).toInt()
    }

    fun getPerUnitPrice(): String {
        val offerDetail = product.subscriptionOfferDetails?.lastOrNull()
        val pricingPhase = offerDetail?.pricingPhases?.lastOrNull()
        val price = pricingPhase?.priceAmountMicros?.toDouble() ?: 0.0
        // Micros to currency units: 59,990,000 micros becomes 59.99.
        val formattedPrice = price * (10.0.pow(-6))

        // A null subscription, or a timeUnit of null or 0, yields an empty string, which also
        // keeps the division below from running with zero.
        return subscription?.takeIf {
            it.timeUnit != null && it.timeUnit != 0
        }?.let {
            // Example: 59.99 over a timeUnit of 12 is 4.99916..., which roundUp raises to 5.0.
            val unitPrice = roundUp(formattedPrice / it.timeUnit!!.toDouble())

            val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
            val currencyCode = product.subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.lastOrNull()

            try {
                // Currency.getInstance throws on a null or unknown code; the catch then returns
                // the rounded number followed by the raw code.
                format.currency = Currency.getInstance(currencyCode?.priceCurrencyCode)
                format.format(unitPrice)
            } catch (_: Exception) {
                "$unitPrice ${currencyCode?.priceCurrencyCode}"
            }
        } ?: ""
    }

    fun getDisplayPrice(): String {
        return if (product.productType == StoreProductType.ONETIME) {
            product.oneTimeOfferDetails?.formattedPrice.orEmpty()
        } else {
            // Phases priced at zero are skipped, so a leading free trial never supplies the shown
            // price.
            product.subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.lastOrNull {
                it.priceAmountMicros > 0
            }?.formattedPrice.orEmpty()
        }
    }

    // Price before the configured discount was taken off.
    fun getDiscountedPriceText(): String {
        val price = if (product.productType == StoreProductType.ONETIME) {
            product.oneTimeOfferDetails?.priceAmountMicros?.toDouble() ?: 0.0
        } else {
            product.subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.lastOrNull {
                it.priceAmountMicros > 0
            }?.priceAmountMicros?.toDouble() ?: 0.0
        }
        val formattedPrice = price * (10.0.pow(-6))

        val currencyCode = if (product.productType == StoreProductType.ONETIME) {
            product.oneTimeOfferDetails?.priceCurrencyCode
        } else {
            product.subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.lastOrNull {
                it.priceAmountMicros > 0
            }?.priceCurrencyCode
        }.orEmpty()

        // A null subscription or null discount passes this check, but the let below then does
        // nothing, so both end in an empty string, as a discount of 0 does.
        if (subscription?.discount != 0) {
            subscription?.discount?.let { discount ->
                val discountedPrice = formattedPrice * 100 / (100 - discount)
                // Example: 29.99 at discount 25 gives 29.99 * 100 / 75 = 39.9866..., which rounds
                // up to 39.99.
                val roundedPrice = roundUp(discountedPrice)

                val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
                return try {
                    format.currency = Currency.getInstance(currencyCode)
                    format.format(roundedPrice)
                } catch (_: Exception) {
                    "$roundedPrice $currencyCode"
                }
            }
        }

        return ""
    }

    fun getDiscountText(isIntro: Boolean): String {
        val text = if (isIntro) {
            RemoteConfigService.getIntroSubscriptionContents()
        } else {
            RemoteConfigService.getSubscriptionContents()
        }.getText(subscription?.highlightedText.orEmpty())
        // The template is picked by the highlightedText key from the intro or regular contents; a
        // missing text gives an empty string.
        return text?.replace("{discount}", subscription?.discount.toString()) ?: ""
    }

    fun getNameText(isIntro: Boolean): String {
        val text = if (isIntro) {
            RemoteConfigService.getIntroSubscriptionContents()
        } else {
            RemoteConfigService.getSubscriptionContents()
        }.getText(subscription?.name.orEmpty())
        // Fills {price} with the per-unit price, whereas getSubNameText fills it with the full
        // display price.
        return text?.replace("{price}", getPerUnitPrice()) ?: ""
    }

    fun getSubNameText(isIntro: Boolean): String {
        val text = if (isIntro) {
            RemoteConfigService.getIntroSubscriptionContents()
        } else {
            RemoteConfigService.getSubscriptionContents()
        }.getText(subscription?.subName.orEmpty())
        return text?.replace("{price}", getDisplayPrice()) ?: ""
    }

    fun getFormattedDescription(): String {
        val text = RemoteConfigService.getSubscriptionContents().getText(subscription?.descriptionText.orEmpty())
        return text?.replace("{price}", getPerUnitPrice()) ?: ""
    }

    companion object {
        @JvmStatic
        fun roundUp(number: Double): Double {
            // CEILING at two decimals raises any further fraction, so 4.991 becomes 5.0; the text
            // is parsed back to Double, and if that parse throws the unrounded number is returned.
            return try {
                DecimalFormat("#.##").apply {
                    roundingMode = RoundingMode.CEILING
                }.format(number).toDouble()
            } catch (_: Exception) {
                number
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionPackage) return false

        if (product != other.product) return false
        if (subscription != other.subscription) return false

        return true
    }

    override fun hashCode(): Int {
        var result = product.hashCode()
        // Combines the same two fields equals compares, using 0 for a null subscription.
        result = 31 * result + (subscription?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SubscriptionPackage(storagePackage=$product, remotePackage=$subscription)"
    }

}
