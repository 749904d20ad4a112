/*
 * Wraps MLAdKit calls for banner, app-open and interstitial ads. The banner composable observes
 * the premium state from AppPremiumManager and shows the ad only to non-premium users. The
 * two-argument interstitial function reads RemoteConfigService's dialog limit and a file-level
 * counter to decide between showing an ad and invoking a dialog callback.
 */
package co.garrebex.remote.sony.data.ads

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.garrebex.mladkit.MLAdKit
import co.garrebex.mladkit.component.BannerAdComponent
import co.garrebex.remote.sony.config.AppEnvConfig
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService

@Composable
fun BannerAds(userPremiumViewModel: AppPremiumManager = hiltViewModel()) {
    val storekitState by userPremiumViewModel.storekitStateFlow.collectAsStateWithLifecycle()
    val isPremium = remember(storekitState.isPremium) { storekitState.isPremium }
    if (!isPremium)
        BannerAdComponent(AppEnvConfig.bannerAdIdAdmob)
}

fun preventOpenAds() {
    MLAdKit.preventShowAppOpenAd()
}

fun unregisterBackgroundAppOpenAd() {
    MLAdKit.unregisterBackgroundAppOpenAd()
}

fun preventShowAppOpenAd() {
    MLAdKit.preventShowAppOpenAd()
}

/**
 * Starts at 1. With stepsShowDialog = 3, calls see 1 (ad), 2 (ad), 3 (dialog), 4 (ad), and so on;
 * a value of 0 turns the dialog path off.
 */
private var numberInterstitial = 1

/**
 * This overload leaves the counter unchanged.
 */
suspend fun showInterstitialAds() {
    MLAdKit.showInterstitialAd()
}

/**
 * The counter advances both when an ad is shown and on the dialog path.
 */
suspend fun showInterstitialAds(onDialogLimit: (() -> Unit)?, forceShow: Boolean = false) {
    if (forceShow) {
        numberInterstitial++
        MLAdKit.showInterstitialAd()
        return
    }

    val remoteConfig = RemoteConfigService
    // Every stepsShowDialog-th interstitial is replaced by the dialog callback
    if (remoteConfig.getDialogLimit().stepsShowDialog != 0 && numberInterstitial % (remoteConfig.getDialogLimit()?.stepsShowDialog ?: 0) == 0) {
        numberInterstitial++
        onDialogLimit?.invoke()
        return
    }

    // Recurses with forceShow so the ad path also advances the counter.
    showInterstitialAds(null, true)
}
