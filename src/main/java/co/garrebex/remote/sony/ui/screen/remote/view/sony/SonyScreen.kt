/*
 * Composable that lays out a remote control: a three-page swipeable pager of button tabs, a page
 * indicator, a top bar, and a direction or trackpad panel. Each press follows the same path: it
 * posts RemotePressed to the ad limiter, then goes to directionConnect with the current connection
 * flag and an onConnected callback. That callback opens the subscription screen when the usage
 * limit flag is set, and otherwise records a press with the usage limiter and forwards the command
 * to SonyViewModel. The click lambdas share two pieces of state: limitRemote mirrors the usage
 * limit, and directionCurrent picks what the bottom panel shows.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.sony

import obdetia.AnalyticsTracker
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.data.limit.ad.LimitAdAction
import co.garrebex.remote.sony.data.limit.ad.LimitAdViewModel
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.RemoteKey
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ViewDirection
import co.garrebex.remote.sony.ui.screen.remote.view.compose.ViewTopSamsung
import co.garrebex.remote.sony.ui.screen.remote.view.directionConnect
import co.garrebex.remote.sony.ui.screen.remote.view.paddingRemote
import co.garrebex.remote.sony.ui.screen.remote.view.sony.compose.tab.SonyTab1
import co.garrebex.remote.sony.ui.screen.remote.view.sony.compose.tab.SonyTab2
import co.garrebex.remote.sony.ui.screen.remote.view.sony.compose.tab.SonyTab3
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.theme.Color333
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import app.billing.AnalyticRequest

/**
 * The opt-in is required because the accompanist pager APIs are marked experimental. The pager,
 * indicator row, top bar, spacer and direction view are emitted one after another with no
 * enclosing layout, so the caller's parent decides how they are arranged.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun SonyScreen(
    navController: NavController,
    viewModel: SonyViewModel = hiltViewModel(),
    onKeyboard: () -> Unit,
    limitUsageViewModel: LimitUsageViewModel = hiltViewModel(),
    limitAdViewModel: LimitAdViewModel = hiltViewModel(),
    userPremiumViewModel: AppPremiumManager = hiltViewModel(),
) {
    // Lifecycle-aware collection stops collecting when the lifecycle is below STARTED. Click
    // lambdas read isConnected from this state when a button is pressed.
    val uiLGState by viewModel.viewState.collectAsStateWithLifecycle()
    val limitUsageState by limitUsageViewModel.viewState.collectAsStateWithLifecycle()
    val premiumState by userPremiumViewModel.storekitStateFlow.collectAsStateWithLifecycle()
    // The remember key is premiumState.isPremium, so the derived state is rebuilt each time that
    // flag changes.
    val isPremium by remember(premiumState.isPremium) {
        derivedStateOf { premiumState.isPremium }
    }
    val coroutineScope = rememberCoroutineScope()

    // The panel starts in DIRECTION mode. Only the top bar changes it, and only to DIRECTION or
    // TRACKPAD.
    val directionCurrent = remember {
        mutableStateOf(RemoteKey.DIRECTION)
    }

    val pagerState = rememberPagerState(initialPage = 0)

    // This remember has no key, so it keeps the limit flag from the first composition. The effect
    // below copies each later value of isLimitRemote into it, so presses read the current limit
    // through limitRemote.value.
    val limitRemote = remember {
        mutableStateOf(limitUsageState.isLimitRemote)
    }

    LaunchedEffect(limitUsageState.isLimitRemote) {
        limitRemote.value = limitUsageState.isLimitRemote
    }

    // The count of 3 must match the when branches for pages 0 to 2. A page with no branch would
    // render an empty Column.
    HorizontalPager(
        count = 3,
        modifier = Modifier.fillMaxWidth(),
        state = pagerState,
        verticalAlignment = Alignment.CenterVertically
    ) { page ->
        Column {
            when (page) {
                0 -> {
                    // Only this tab receives isPremium, and only it passes remoteKey and isPremium
                    // to directionConnect. Tabs 2 and 3 rely on that function's defaults for those
                    // parameters.
                    SonyTab1(onClick = { command ->
                        limitAdViewModel.postAction(LimitAdAction.RemotePressed)
                        directionConnect(
                            navController,
                            uiLGState.isConnected,
                            onConnected = {
                                if (command == RemoteKey.KEYBOARD) {
                                    // A KEYBOARD press logs an event and opens the keyboard. It
                                    // does not return afterwards, so it still goes through the
                                    // limit check below and is counted and sent like any other
                                    // key.
                                    AnalyticsTracker.trackEvent(AnalyticRequest("send_text_use", null))
                                    onKeyboard()
                                }
                                if (limitRemote.value) {
                                    // When the usage limit is reached, the command is neither
                                    // counted nor sent; the subscription screen opens with the
                                    // limit_usage reason and onlyNavFirst set.
                                    navController.navigateWithArg(
                                        ScreenName.SubscriptionScreen,
                                        SubscriptionArg("REMOTE", "limit_usage"),
                                        onlyNavFirst = true
                                    )
                                } else {
                                    // The press is counted before the command is posted. Both
                                    // happen only when the limit is not reached.
                                    limitUsageViewModel.postAction(LimitUsageAction.RemotePress)
                                    viewModel.postAction(SonyAction.ActionCommand(command))
                                }

                            },
                            remoteKey = command,
                            isPremium = isPremium
                        )
                    }, isPremium = isPremium)
                }

                1 -> {
                    // Identical to the tab 1 path except that there is no keyboard handling and no
                    // premium or key arguments are passed to directionConnect.
                    SonyTab2(onClick = { command ->
                        limitAdViewModel.postAction(LimitAdAction.RemotePressed)
                        directionConnect(navController, uiLGState.isConnected,
                            onConnected = {
                                if (limitRemote.value) {
                                    navController.navigateWithArg(
                                        ScreenName.SubscriptionScreen,
                                        SubscriptionArg("REMOTE", "limit_usage"),
                                        onlyNavFirst = true
                                    )
                                } else {
                                    limitUsageViewModel.postAction(LimitUsageAction.RemotePress)
                                    viewModel.postAction(SonyAction.ActionCommand(command))
                                }
                            },
                        )
                    },)
                }

                2 -> {
                    // Same flow as tab 2, applied to the third page's buttons.
                    SonyTab3(onClick = { command ->
                        limitAdViewModel.postAction(LimitAdAction.RemotePressed)
                        directionConnect(navController, uiLGState.isConnected,
                            onConnected = {
                                if (limitRemote.value) {
                                    navController.navigateWithArg(
                                        ScreenName.SubscriptionScreen,
                                        SubscriptionArg("REMOTE", "limit_usage"),
                                        onlyNavFirst = true
                                    )
                                } else {
                                    limitUsageViewModel.postAction(LimitUsageAction.RemotePress)
                                    viewModel.postAction(SonyAction.ActionCommand(command))
                                }
                            },
                        )
                    },)
                }
            }
        }
    }

    // The indicator follows the same pagerState, so it highlights whichever of the three pages is
    // showing.
    Row(
        modifier = Modifier.fillMaxWidth().padding(paddingRemote),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalPagerIndicator(
            pagerState = pagerState,
            activeColor = Color.White,
            inactiveColor = Color333
        )
    }

    // In the top bar, DIRECTION and TRACKPAD act as mode switches. They only change
    // directionCurrent, so they are never counted against the limit and never send a command.
    // Every other key takes the usual limit check.
    ViewTopSamsung(
        onClick = { command ->
            limitAdViewModel.postAction(LimitAdAction.RemotePressed)
            directionConnect(
                navController,
                uiLGState.isConnected,
                onConnected = {
                    if (command == RemoteKey.DIRECTION || command == RemoteKey.TRACKPAD) {
                        if (command == RemoteKey.TRACKPAD) {
                            // The touch pad event is logged when trackpad mode is chosen here, and
                            // again on each press in the panel below while it stays in that mode.
                            AnalyticsTracker.trackEvent(AnalyticRequest("touch_pad_use", null))
                        }
                        directionCurrent.value = command
                    } else {
                        if (limitRemote.value) {
                            navController.navigateWithArg(
                                ScreenName.SubscriptionScreen,
                                SubscriptionArg("REMOTE", "limit_usage"),
                                onlyNavFirst = true
                            )
                        } else {
                            limitUsageViewModel.postAction(LimitUsageAction.RemotePress)
                            viewModel.postAction(SonyAction.ActionCommand(command))
                        }
                    }

                },
                command,
                isPremium
            )
        },
    )
    // The gap is twice paddingRemote. For example, if paddingRemote were 8.dp, the spacer would be
    // 16.dp tall.
    Spacer(modifier = Modifier.height(paddingRemote * 2))
    // The panel is driven by directionCurrent.value, so a top bar mode switch recomposes it with
    // the new mode. Its presses send whatever key the panel reports.
    ViewDirection(directionCurrent.value,
        margin = 80.dp,
        onClick = { command ->
            limitAdViewModel.postAction(LimitAdAction.RemotePressed)
            directionConnect(navController, uiLGState.isConnected,
                onConnected = {
                    if (directionCurrent.value == RemoteKey.TRACKPAD) {
                        AnalyticsTracker.trackEvent(AnalyticRequest("touch_pad_use", null))
                    }
                    if (limitRemote.value) {
                        navController.navigateWithArg(
                            ScreenName.SubscriptionScreen,
                            SubscriptionArg("REMOTE", "limit_usage"),
                            onlyNavFirst = true
                        )
                    } else {
                        // This is the same count-then-send order used by the tabs and the top bar.
                        limitUsageViewModel.postAction(LimitUsageAction.RemotePress)
                        viewModel.postAction(SonyAction.ActionCommand(command))
                    }
                },)
        },)
}
