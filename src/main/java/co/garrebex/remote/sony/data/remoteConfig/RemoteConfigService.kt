/*
 * Wraps Firebase Remote Config and turns its string values into typed settings for the app. init
 * applies fetch settings and defaults, then fetches and activates within five seconds and reports
 * the outcome through its callback. reInit fetches again and retries after ten-second pauses.
 * Every getter reads one key's string and parses it as JSON with Gson, so values reflect the
 * server only after a fetch has been activated.
 */
package co.garrebex.remote.sony.data.remoteConfig

import co.garrebex.remote.sony.data.adjust.AdjustToken
import co.garrebex.remote.sony.data.ads.AdsIDInfo
import co.garrebex.remote.sony.data.limit.ad.LimitInterstitialInfo
import co.garrebex.remote.sony.data.limit.usage.LimitPressedInfo

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.tasks.await

import timber.log.Timber

object RemoteConfigService {
    private val TAG = RemoteConfigService::class.java.simpleName
    const val app_config = "app_config"
    const val intro_subscription_contents = "intro_subscription_contents"
    /**
     * subscription_contents and subscriptionContents below name the same key string.
     */
    const val subscription_contents = "subscription_contents"

    const val productIds = "product_ids"
    const val enable_ad_consent = "enable_ad_consent"
    const val featuresPremium = "features_premium"
    const val subscriptionItems = "subscription_items"
    const val subscriptionContents = "subscription_contents"
    const val introSubscriptionItems = "intro_subscription_items"
    const val adjustTokens = "adjust_tokens"
    const val dialog_limit_usage = "dialog_limit_usage"
    const val limitShowInterstitialAds = "limit_show_interstitial_ads"
    const val dialog_limit_usage_items = "dialog_limit_usage_items"
    const val show_intro_sub1 = "show_intro_sub1"
    const val multi_language = "multi_language"
    const val adUnitId = "id_ads_remove_waterfal"
    const val limitUsage = "limit_usage"
    const val timeRefreshBanner = "time_refresh_banner"
    /**
     * This shared instance is used by getAppConfig, getDialogLimit and getSubscriptionPackages,
     * while the other getters build a new Gson on each call.
     */
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * Evaluated on every access, and FirebaseRemoteConfig.getInstance returns the default app's
     * singleton, so every caller shares one config.
     */
    val remoteConfig: FirebaseRemoteConfig
        get() {
            return FirebaseRemoteConfig.getInstance()
        }

    /**
     * Only reInit changes this. It goes back to 0 when a fetch succeeds or the attempts run out,
     * so each new reInit call gets its own five attempts.
     */
    private var retryCount = 0
    suspend fun init(onCompleted: (Boolean) -> Unit) {
        try {
            val remoteConfig= remoteConfig
            // Apply the fetch settings on the remote config executor
            remoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().apply {
                // Fetches made less than two seconds after the last one are served from the cache
                // instead of the server.
                setMinimumFetchIntervalInSeconds(2)
                setFetchTimeoutInSeconds(10L)
            }.build())


            // Defaults are awaited before the fetch so that getters still find values when the
            // fetch fails or times out.
            RemoteConfigService.remoteConfig.setDefaultsAsync(defaultConfigs).await()

            // When five seconds pass first, TimeoutCancellationException is thrown and caught
            // below, so onCompleted gets false. fetchAndActivate's Boolean result is ignored, so
            // true means only that the task finished without error.
            withTimeout(5000) {
                RemoteConfigService.remoteConfig.fetchAndActivate().await()
                onCompleted.invoke(true)
            }
        } catch (e: Throwable) {
            Timber.tag(TAG)
            Timber.e(e)
            onCompleted.invoke(false)
        }
    }

    suspend fun reInit(onSuccess: suspend (isSuccess: Boolean) -> Unit) {
        try {
            // Give up after five attempts
            retryCount += 1
            if (retryCount > 5) {
                retryCount = 0
                onSuccess.invoke(false)
                return
            }
            // An exception here leads to the catch block, which waits and calls reInit again. For
            // example, five failures raise retryCount to 5, and the sixth call takes it to 6,
            // which ends with false after about fifty seconds of delays.
            remoteConfig.fetchAndActivate().await()
            onSuccess.invoke(true)
            retryCount = 0
        } catch (e: Throwable) {
            Timber.tag(TAG)
            Timber.e(e)
            delay(10000)
            reInit(onSuccess)
        }
    }

    /**
     * The value is parsed as a JSON boolean, and any parse failure logs the stack trace and yields
     * false.
     */
    fun enableAdConsent(): Boolean {
        return try {
            Gson().fromJson(
                remoteConfig.getString(enable_ad_consent), Boolean::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Getters without try let Gson's parse exceptions reach the caller when a value is malformed.
     */
    fun getAdjustTokens(): AdjustToken {
        return Gson().fromJson(
            remoteConfig.getString(
                adjustTokens
            ), AdjustToken::class.java
        )
    }

    fun getAppConfig(): AppConfig {
        return gson.fromJson(remoteConfig.getString(app_config), AppConfig::class.java)
    }

    fun getDialogLimit(): DialogLimit {
        return gson.fromJson(
            remoteConfig.getString(
                dialog_limit_usage
            ), DialogLimit::class.java
        )
    }

    fun getItemDialogLimit(): DialogLimitListItem {
        return Gson().fromJson(
            remoteConfig.getString(
                dialog_limit_usage_items
            ), DialogLimitListItem::class.java
        )
    }

    fun getLimitShowInterstitial(): LimitInterstitialInfo {
        return Gson().fromJson(
            remoteConfig.getString(
                limitShowInterstitialAds
            ), LimitInterstitialInfo::class.java
        )
    }

    fun getLimitUsage(): LimitPressedInfo {
        return Gson().fromJson(remoteConfig.getString(limitUsage), LimitPressedInfo::class.java)
    }

    fun getIdAd(): AdsIDInfo {
        return Gson().fromJson(
            remoteConfig.getString(
                adUnitId
            ), AdsIDInfo::class.java
        )
    }

    fun getFeaturePremium(): RemotePremiumBottomTab {
        return Gson().fromJson(
            remoteConfig.getString(
                featuresPremium
            ), RemotePremiumBottomTab::class.java
        )
    }

    fun getProductId(): RemoteSubscriptionProducts {
        return Gson().fromJson(
            remoteConfig.getString(
                productIds
            ), RemoteSubscriptionProducts::class.java
        )
    }

    /**
     * This property is re-parsed on every read from a JSON array, and any failure is logged and
     * yields an empty list.
     */
    val getSubscriptionPackages: List<RemoteConfigSubscription>
        get() {
            return try {
                gson.fromJson(
                    remoteConfig.getString(subscriptionItems),
                    object : TypeToken<List<RemoteConfigSubscription>>() {}.type
                )
            } catch (e: java.lang.Exception) {
                Timber.tag(TAG)
                Timber.e(e)
                emptyList()
            }
        }

    /**
     * Inner values are parsed into Gson's generic types, so JSON numbers arrive as Double and
     * nested objects as maps.
     */
    fun getSubscriptionContents(): Map<String, Map<String, Any>> {
        return Gson().fromJson(
            remoteConfig.getString(
                subscriptionContents
            ), object : TypeToken<Map<String, Map<String, Any>>>() {}.type
        )
    }

    fun getIntroSubscriptionContents(): Map<String, Map<String, Any>> {
        return Gson().fromJson(
            remoteConfig.getString(
                intro_subscription_contents
            ), object : TypeToken<Map<String, Map<String, Any>>>() {}.type
        )
    }

    fun getIntroSubscriptionPackages(): ListRemoteConfigSubscription {
        return Gson().fromJson(
            remoteConfig.getString(
                introSubscriptionItems
            ), ListRemoteConfigSubscription::class.java
        )
    }

    /**
     * Behaves like enableAdConsent except that failures are not logged.
     */
    fun showIntroSub1(): Boolean {
        return try {
            Gson().fromJson(
                remoteConfig.getString(
                    show_intro_sub1
                ), Boolean::class.java
            )
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The value is parsed the same way as getSubscriptionContents, but read from the
     * multi_language key.
     */
    fun getMultiLanguage(): Map<String, Map<String, Any>> {
        return Gson().fromJson(
            remoteConfig.getString(
                multi_language
            ), object : TypeToken<Map<String, Map<String, Any>>>() {}.type
        )
    }
}
