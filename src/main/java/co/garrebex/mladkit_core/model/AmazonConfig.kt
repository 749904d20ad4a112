/*
 * Holds the Amazon app id plus optional banner and interstitial slot ids.
 */
package co.garrebex.mladkit_core.model

data class AmazonConfig(
    val amazonAppId: String,
    val bannerSlotId: String? = null,
    val interstitialSlotId: String? = null
)
