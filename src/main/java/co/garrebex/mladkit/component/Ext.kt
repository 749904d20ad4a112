/*
 * Copies the native ad held by a CNativeAd into AdContents, and returns null when no ad is held.
 * Missing text fields become empty strings, a missing icon stays null, and each image becomes an
 * AdImage.
 */
package co.garrebex.mladkit.component

import co.garrebex.mladkit.manager.CNativeAd

fun CNativeAd.toAdContents(): AdContents? {
    val nativeAd = ad ?: return null
    return AdContents(
        nativeAd.headline ?: "",
        nativeAd.body ?: "",
        (if (nativeAd.icon == null) null else AdImage(
            nativeAd.icon!!.uri,
            nativeAd.icon!!.drawable,
            nativeAd.icon!!.scale
        )),
        nativeAd.starRating,
        nativeAd.advertiser ?: "",
        nativeAd.callToAction ?: "",
        nativeAd.price ?: "",
        nativeAd.store ?: "",
        nativeAd.images.map { image ->
            AdImage(
                image.uri,
                image.drawable,
                image.scale
            )
        }
    )
}
