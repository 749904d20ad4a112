/*
 * Builds the app's home screen from the state of four Hilt view models. The tab list and current
 * page come from HomeViewModel, and they drive a horizontal pager of tab screens. A bottom bar
 * holds a banner and the tab bar. Launch effects handle three side paths: they open the Wi-Fi
 * screen when the connection drops, push the subscription screens once for non-premium users, and
 * request the notification permission on API 33 and above. A limit dialog is layered on top of the
 * whole layout.
 */
package co.garrebex.remote.sony.ui.screen.home

import obdetia.AnalyticsTracker
import android.Manifest
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.data.ads.BannerAds
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.data.limit.ad.LimitAdAction
import co.garrebex.remote.sony.data.limit.ad.LimitAdViewModel
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusNavigate
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.cast.main.view.CastScreen
import co.garrebex.remote.sony.ui.screen.connect_wifi.ConnectWifiViewModel
import co.garrebex.remote.sony.ui.screen.home.dialog.LimitInterstitialDialog
import co.garrebex.remote.sony.ui.screen.home.tab.TabHomeView
import co.garrebex.remote.sony.ui.screen.home.tab.TabType
import co.garrebex.remote.sony.ui.screen.remote.view.RemoteScreen
import co.garrebex.remote.sony.ui.screen.setting.view.SettingScreen
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.theme.AppColor
import unnamed.ChannelScreen
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale
import com.google.accompanist.permissions.rememberPermissionState
import app.billing.AnalyticRequest

/**
 * connectWifiViewModel is obtained with the activity as its owner, so its state is shared by every
 * screen that asks for it from the same MainActivity.
 */
@OptIn(ExperimentalPagerApi::class, ExperimentalPermissionsApi::class)
@Composable
fun HomeScreen(
    navController: NavHostController,
    viewModel: HomeViewModel = hiltViewModel(),
    connectWifiViewModel: ConnectWifiViewModel = hiltViewModel(LocalContext.current as MainActivity),
    limitAdViewModel: LimitAdViewModel = hiltViewModel(),
    userPremiumViewModel: AppPremiumManager = hiltViewModel()
) {
    val context = LocalContext.current
    // The state holders are kept as State objects rather than delegates, so each effect reads
    // `.value` at the moment it runs and does not capture a stale snapshot.
    val state = viewModel.viewState.collectAsStateWithLifecycle()
    val limitState = limitAdViewModel.viewState.collectAsStateWithLifecycle()
    val connectWifiState by connectWifiViewModel.viewState.collectAsStateWithLifecycle()
    val premiumState by userPremiumViewModel.storekitStateFlow.collectAsStateWithLifecycle()

    // derivedStateOf lets readers of isPremium recompose only when the premium flag itself flips,
    // not on every other change to premiumState.
    val isPremium by remember { derivedStateOf { premiumState.isPremium } }

    // This flag is seeded from the first limit state and then kept in step by the effect below
    // whenever isLimit changes.
    val limitShowInterstitial =
        remember { mutableStateOf(limitState.value.isLimit) }
    LaunchedEffect(limitState.value.isLimit) {
        limitShowInterstitial.value = limitState.value.isLimit
    }

    // The pager starts on the view model's page. Later page changes are animated by the effect
    // keyed on pageCurrent.
    val pageStage = rememberPagerState(state.value.pageCurrent)
    val visibleBottom = remember { mutableStateOf(true) }
    // The flag is saveable, so the subscription redirect survives recreation and runs at most once
    // for each saved instance of this screen.
    val hasNavigated = rememberSaveable { mutableStateOf(false) }
    // The value is captured once here. It is refreshed by the effect keyed on isFirstOpen, which
    // is declared before the redirect effect that uses the same key.
    var isFirstOpen = remember { state.value.isFirstOpen }

    // The effect is keyed on the flag, so it navigates once each time the flag turns true and does
    // nothing while it is false.
    LaunchedEffect(connectWifiState.isWifiDisconnect) {
        if (connectWifiState.isWifiDisconnect) {
            navController.cusNavigate(ScreenName.ConnectWifiScreen)
        }
    }

    LaunchedEffect(state.value.isFirstOpen) {
        isFirstOpen = state.value.isFirstOpen
    }

    val isDialogLimit = remember { mutableStateOf(false) }

    // Swiping is disabled, so the page moves this way: a tab press posts PageCurrenAction, the
    // view model updates pageCurrent, and this effect scrolls the pager.
    LaunchedEffect(state.value.pageCurrent) {
        pageStage.animateScrollToPage(state.value.pageCurrent)
    }

    // The dialog flag is mirrored locally so the dialog can close itself at once. It reopens only
    // when isShowDialog changes value again.
    LaunchedEffect(limitState.value.isShowDialog) {
        isDialogLimit.value = limitState.value.isShowDialog
    }

    // A null isFirstOpen means the value is still unknown, so nothing happens yet. For example,
    // when isFirstOpen is true for a non-premium user, intro_sub_2 is pushed, and the limit offer
    // may follow. When it is false, the launch-app subscription screen is pushed instead.
    LaunchedEffect(state.value.isFirstOpen) {
        if (isFirstOpen != null && !premiumState.isPremium && !hasNavigated.value) {
            if (isFirstOpen == true) {
                // On a first open, the intro offer (intro_sub_2) is pushed first. The optional
                // limit offer then sits on top of it, so going back from that offer returns to the
                // intro offer.
                navController.navigateWithArg(
                    ScreenName.IntroSubscription,
                    SubscriptionArg("INTRO_SUBSCRIPTION", "intro_sub_2")
                )
                // Remote config alone decides whether the limit offer is stacked on top of the
                // intro offer.
                if (RemoteConfigService.showIntroSub1()) {
                    navController.navigateWithArg(
                        ScreenName.LimitOfferScreen,
                        SubscriptionArg("INTRO_SUBSCRIPTION", "intro_sub_1")
                    )
                }
            } else {
                navController.navigateWithArg(
                    ScreenName.SubscriptionScreen,
                    SubscriptionArg("HOME", "LAUNCH_APP"),
                    true
                )
            }
            // Setting the flag stops later changes to isFirstOpen from pushing the subscription
            // screens again.
            hasNavigated.value = true
        }
    }

    // Every tab branch of the pager sets this flag to true while it composes.
    val onShowBannerAd = remember { mutableStateOf(true) }

    /**
     * Notifications Permission
     */
    val notifyPermissionTag = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.POST_NOTIFICATIONS else ""
    // Below API 33 this state is created but never used, because the effect checks the SDK level
    // again.
    val notifyPermissionState = rememberPermissionState(notifyPermissionTag)
    // The request is launched only while the rationale flag is false, which covers the first ask.
    // Once a grant is observed, the effect runs again and logs turn_on_noti.
    LaunchedEffect(notifyPermissionState.status.isGranted) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (!notifyPermissionState.status.isGranted) {
                if (!notifyPermissionState.status.shouldShowRationale) notifyPermissionState.launchPermissionRequest()
            } else {
                val session =
                    "session ${if (state.value.isFirstOpen != true) "2" else "1"}"
                AnalyticsTracker.trackEvent(
                    AnalyticRequest("turn_on_noti", linkedMapOf("success" to session))
                )
            }
        }
    }

    BaseView(
        modifier = Modifier.fillMaxSize().navigationBarsPadding(),
        bottomBar = {
            Column(
                modifier = Modifier
            ) {
                // The banner sits above the tab bar inside the bottom slot.
                if (onShowBannerAd.value) {
                    BannerAds()
                }
                if (state.value.lisTab.isNotEmpty()) {
                    // A tab press first notifies the limit view model and then asks HomeViewModel
                    // to change the page.
                    TabHomeView(
                        isPremium,
                        navController,
                        visible = visibleBottom.value,
                        tabs = state.value.lisTab,
                        pagerState = pageStage,
                        pageChange = {
                            limitAdViewModel.postAction(LimitAdAction.BottomBarPressed)
                            viewModel.postAction(HomeAction.PageCurrenAction(it))
                        }
                    )
                }
            }
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColor.background)
            ) {
                if (state.value.lisTab.isNotEmpty()) {
                    // The first non-empty tab list is remembered, so the pager keeps it even if
                    // the view model later emits a different list.
                    val listTag = remember { state.value.lisTab }
                    HorizontalPager(
                        count = listTag.size,
                        modifier = Modifier,
                        state = pageStage,
                        userScrollEnabled = false
                    ) { page ->
                        when (listTag[page].type) {
                            // The pager's `it` is passed to each tab screen, and each branch
                            // re-enables the banner before showing its screen.
                            TabType.REMOTE -> {
                                onShowBannerAd.value = true
                                RemoteScreen(it, navController)
                            }

                            TabType.CAST -> {
                                onShowBannerAd.value = true
                                // CastScreen receives the MutableState itself, so it can show or
                                // hide the tab bar.
                                CastScreen(it, navController, visibleBottom)
                            }

                            TabType.CHANNEL -> {
                                onShowBannerAd.value = true
                                ChannelScreen(it, navController)
                            }

                            TabType.SETTING -> {
                                onShowBannerAd.value = true
                                SettingScreen(it, navController)
                            }

                            else -> {
                                //Do nothing
                            }
                        }
                    }
                }
            }
        }
    )
    // Premium users never see the dialog. Dismissing it clears only the local flag.
    if (isDialogLimit.value && !isPremium) {
        LimitInterstitialDialog({
            isDialogLimit.value = false
        })
    }


}
