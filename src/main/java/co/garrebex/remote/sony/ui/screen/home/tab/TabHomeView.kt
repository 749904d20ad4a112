/*
 * Draws the home screen's tab bar and keeps it in step with a pager. The selected tab and the
 * white underline both follow pagerState.currentPage, and tab taps report back through pageChange
 * rather than moving the pager here. Each tap first logs an analytics event and, for the settings,
 * channel and cast tabs, a screen view. If the remote config marks a tab's feature as premium and
 * the user lacks premium, that tab shows a badge and opens the subscription screen instead of
 * switching pages. The indicator is a fixed-width bar animated to the centre of the current tab.
 */
package co.garrebex.remote.sony.ui.screen.home.tab

import obdetia.AnalyticsTracker
import app.billing.AnalyticRequest
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Tab
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.composables.AutoSizeText
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color717
import co.garrebex.remote.sony.ui.theme.Color86B
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabHomeView(
    isPremium: Boolean,
    navController: NavHostController,
    visible: Boolean,
    tabs: List<TabData>,
    pagerState: PagerState,
    pageChange: (Int) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // When visible is false nothing is composed, so the bar takes no space at all.
    if (visible) {
        // Both the selected tab and the indicator read pagerState.currentPage, so they change only
        // when the pager's page changes, not directly on tap.
        TabRow(
            selectedTabIndex = pagerState.currentPage,
            modifier = Modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp
                    )
                ),
            backgroundColor = Color717,
            contentColor = Color717,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier
                        .customTabIndicatorOffset(
                            currentTabPosition = tabPositions[pagerState.currentPage],
                            tabWidth = 48.dp
                        )
                        .clip(RoundedCornerShape(4.dp)),
                    height = 2.dp,
                    color = Color.White
                )
            },
            tabs = {
                tabs.forEachIndexed { index, _ ->
                    val colorSelect = if (pagerState.currentPage == index) Color.White else Color86B
                    // This is read again for every tab on every recomposition. The == true checks
                    // below treat a null flag as unlocked, and REMOTE and SETTING tabs are never
                    // locked.
                    val featurePremium = RemoteConfigService.getFeaturePremium()
                    // Tabs that are locked behind the subscription for non-premium users
                    var isConditionTab =
                        !isPremium && (
                                (tabs[index].type == TabType.CAST && featurePremium.bottom_tab_cast == true) ||
                                        (tabs[index].type == TabType.CHANNEL && featurePremium.bottom_tab_channel == true)
                                )
                    val isSelected = pagerState.currentPage == index
                    Tab(
                        selected = isSelected,
                        onClick = {
                            val params = LinkedHashMap<String, Any>()
                            params["tabbar"] = tabs[index].title
                            params["app_name"] = "Sony Remote"
                            params["package"] = "sony.remote.control.cast"
                            AnalyticsTracker.trackEvent(AnalyticRequest("tabbar_clicked", params))
                            if (tabs[index].type == TabType.SETTING) {
                                // Only these three types log a screen view; a REMOTE tab logs just
                                // the click event.
                                AnalyticsTracker.logScreen("SETTING", "SETTING")
                            } else if (tabs[index].type == TabType.CHANNEL) {
                                AnalyticsTracker.logScreen("CHANNEL", "CHANNEL")
                            } else if (tabs[index].type == TabType.CAST) {
                                AnalyticsTracker.logScreen("CAST_HOME", "CAST_HOME")
                            }
                            if (isConditionTab) {
                                // Locked tabs never call pageChange, so the pager stays on its
                                // current page while the subscription screen opens with the
                                // arguments HOME and navigation.
                                navController.navigateWithArg(
                                    ScreenName.SubscriptionScreen,
                                    SubscriptionArg("HOME", "navigation"),
                                    true
                                )
                            } else {
                                // Switching pages is left to the caller; this composable only
                                // reports the tapped index.
                                pageChange.invoke(index)
                            }
                        },
                        modifier = Modifier.padding(top = 8.dp),
                        text = {
                            AutoSizeText(
                                stringResource(tabs[index].title),
                                AppTextStyle.typography.subtitle1.copy(
                                    color = colorSelect,
                                    fontSize = 12.sp,
                                    lineHeight = 24.sp,
                                    fontWeight = FontWeight.Medium,
                                    textAlign = TextAlign.Center
                                )
                            )
                        },
                        icon = {
                            Box(contentAlignment = Alignment.TopEnd) {
                                // The tint matches the label colour: white when selected and
                                // Color86B otherwise.
                                Icon(
                                    painter = painterResource(tabs[index].res),
                                    contentDescription = "icon",
                                    modifier = Modifier
                                        .size(35.dp)
                                        .padding(7.dp),
                                    tint = colorSelect
                                )
                                // The badge sits at the icon's top-right corner through the Box's
                                // TopEnd alignment, under the same condition that redirects the
                                // tap.
                                if (isConditionTab) {
                                    Image(
                                        painter = painterResource(R.drawable.ic_premium_bottomtab),
                                        contentDescription = "",
                                    )
                                }
                            }
                        }
                    )
                }
            },
        )
    }
}

/**
 * Places a bar of width tabWidth centred under currentTabPosition, animating both width and offset
 * over 150 ms whenever the current tab changes.
 */
private fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
    tabWidth: Dp
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        // This is shown only in layout inspection tools, recording the tab position the indicator
        // is placed against.
        name = "customTabIndicatorOffset"
        value = currentTabPosition
    }) {
    // With a constant tabWidth such as the 48 dp passed in, this settles at that value and stays
    // there.
    val indicatorWidth by animateDpAsState(
        targetValue = tabWidth,
        animationSpec = tween(durationMillis = 150, easing = LinearOutSlowInEasing)
    )
    // Centers the indicator under the current tab
    val indicatorOffset by animateDpAsState(
        targetValue =
        (currentTabPosition.left + currentTabPosition.right - tabWidth) / 2
        ,
        animationSpec = tween(durationMillis = 150, easing = LinearOutSlowInEasing)
    )
    // Example: a tab spanning 0 to 100 dp gives an offset of (0 + 100 - 48) / 2 = 26 dp, so the 48
    // dp bar covers 26 to 74 dp, centred at 50. The bar starts at the bottom-left of the
    // full-width box, then x moves it to that offset and y = -78 dp lifts it 78 dp above the
    // bottom.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset, y = -(78.dp))
        .width(indicatorWidth)
}
