/*
 * Declares the stored settings the app reads and writes: ad, session and day counters for the
 * remote and cast features, purchase-event flags, premium and first-open flags, a cached remote
 * config map and a rating counter. Each value is read through a read-only property and written
 * through its own setter method.
 */
package co.garrebex.remote.sony.di.service

interface SharePreferenceInterface {
    fun setCountLimitAdsBottomBar(value: Int)
    fun setCountLimitAdsRemote(value: Int)
    fun setCountLimitAdsCast(value: Int)
    fun setIsPremium(value: Boolean)

    val getCountLimitAdsRemote: Int
    val getCountLimitAdsCast: Int
    val getCountLimitAdsBottomBar: Int
    val isPremium: Boolean

    fun setSendEventPurchaseSuccess(value: Boolean)
    fun setSendEventPurchaseFail(value: Boolean)
    fun setSendEventPurchaseCancel(value: Boolean)

    val getSendEventPurchaseSuccess: Boolean
    val getSendEventPurchaseFail: Boolean
    val getSendEventPurchaseCancel: Boolean

    fun setRemoteConfig(remoteConfig: Map<String, Any>)
    /**
     * The setter takes a non-null map, but reading may give null, so callers must handle the case
     * where nothing is stored.
     */
    val remoteConfig: Map<String, Any?>?

    val isNotFirstOpen: Boolean
    fun setIsNotFirstOpen()

    fun setCountSessionLimitCast(value: Int)
    fun setCountSessionLimitRemote(value: Int)

    val getCountSessionLimitCast: Int
    val getCountSessionLimitRemote: Int
    val getCountShowAds: Int
    fun setCountShowAds(value: Int)

    fun setCountDayLimitCast(value: Int)
    fun setCountDayLimitRemote(value: Int)

    val getCountDayLimitCast: Int
    val getCountDayLimitRemote: Int
    val getNewDayOfMonth: Int
    fun setNewDayOfMonth(value: Int)

    val getCountRatingLimit: Int
    fun setCountRatingLimit(value: Int)
}
