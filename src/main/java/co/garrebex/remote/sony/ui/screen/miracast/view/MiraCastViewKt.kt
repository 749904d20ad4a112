/*
 * Shows a screen with three mirroring steps and a bottom button that either opens the subscription
 * screen or the system cast settings. The premium state from AppPremiumManager only feeds the
 * toolbar. The limit state from LimitAdViewModel picks the button's branch when it is clicked. On
 * the allowed path the button does four things in order: it posts CastPressed, logs an analytics
 * event, calls preventOpenAds and then castMirroring. The outer Column stacks the toolbar, the
 * step card, a flexible spacer, the mirroring button and BannerAds, top to bottom.
 */
package co.garrebex.remote.sony.ui.screen.miracast.view

import obdetia.AnalyticsTracker
import app.billing.AnalyticRequest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.data.ads.BannerAds
import co.garrebex.remote.sony.data.ads.preventOpenAds
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.data.limit.ad.LimitAdAction
import co.garrebex.remote.sony.data.limit.ad.LimitAdViewModel
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusPopStack
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.cast.medialocal.view.MediaToolBar
import co.garrebex.remote.sony.ui.screen.miracast.data.StepMiraModel
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color717
import co.garrebex.remote.sony.ui.theme.ColorAFF
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorE93
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.ui.theme.SFCompactFont
import co.garrebex.remote.sony.widget.clickableSingle

@Composable
fun MiraCastView(
    navController: NavHostController,
    limitAdViewModel: LimitAdViewModel = hiltViewModel(),
    userPremiumViewModel: AppPremiumManager = hiltViewModel()
) {
    // The store state is collected with the lifecycle, so updates stop while the screen is below
    // STARTED, and isPremium is recomputed on each recomposition.
    val kitState by userPremiumViewModel.storekitStateFlow.collectAsStateWithLifecycle()
    val isPremium = kitState.isPremium
    val context = LocalContext.current

    val viewState = limitAdViewModel.viewState.collectAsStateWithLifecycle()
    // remember without keys stores the limit flag read on the first composition only. The effect
    // below copies later values in, and the click lambda reads .value when tapped, so it sees the
    // latest copy.
    val isLimitCast = remember { mutableStateOf(viewState.value.isLimit) }
    // Keeps the cast button's limit flag in sync with the latest limit state
    LaunchedEffect(viewState.value.isLimit) {
        isLimitCast.value = viewState.value.isLimit
    }

    val stepOne = stringResource(co.garrebex.remote.sony.R.string.mira_cast_step_1)
    val stepTwo = stringResource(co.garrebex.remote.sony.R.string.mira_cast_step_2)
    val stepThree = stringResource(co.garrebex.remote.sony.R.string.mira_cast_step_3)
    // This remember has no keys, so the step list is built once per entry into composition, from
    // the three strings read on that pass.
    val listSource = remember {
        listOf(
            StepMiraModel(co.garrebex.remote.sony.R.drawable.ic_mira_step1, stepOne),
            StepMiraModel(co.garrebex.remote.sony.R.drawable.ic_mira_step2, stepTwo),
            StepMiraModel(co.garrebex.remote.sony.R.drawable.ic_mira_step3, stepThree)
        )
    }

    val buttonPrefix = stringResource(co.garrebex.remote.sony.R.string.mira_button_prefix)
    val buttonName = stringResource(co.garrebex.remote.sony.R.string.mira_button)
    val buttonSuffix = stringResource(co.garrebex.remote.sony.R.string.mira_button_suffix)
    // The hint is three spans in order: prefix and suffix in bold ColorE93, and the button name
    // between them in medium ColorAFF, all at 16sp in SFCompactFont. Like the step list, it is
    // built once from the strings read on the first composition.
    val buttonHint = remember {
        buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = ColorE93,
                    fontFamily = SFCompactFont,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(buttonPrefix)
            }
            withStyle(
                style = SpanStyle(
                    color = ColorAFF,
                    fontFamily = SFCompactFont,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            ) {
                append(buttonName)
            }
            withStyle(
                style = SpanStyle(
                    color = ColorE93,
                    fontFamily = SFCompactFont,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(buttonSuffix)
            }
        }
    }

    BaseView(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(modifier = Modifier
            .fillMaxSize()
            .background(AppColor.background)
            .padding(it)) {
            // The toolbar's back action pops the stack through cusPopStack with MiraCastScreen,
            // not a plain popBackStack.
            MediaToolBar(
                navController,
                stringResource(co.garrebex.remote.sony.R.string.screen_mirroring),
                isPremium,
                { navController.cusPopStack(ScreenName.MiraCastScreen) }
            )

            Column(modifier = Modifier
                .padding(horizontal = 24.dp)
                .background(
                    color = ColorC1D,
                    shape = RoundedCornerShape(16.dp)
                )) {
                // Row behaviour hangs on the index, not on the model. For example, indexes 0 and 1
                // show their description with a 10% white divider, while index 2 shows the styled
                // hint and a transparent divider. Reordering or growing the list moves those
                // special cases.
                listSource.forEachIndexed { index, model ->
                    Column {
                        Row(modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp)) {
                            Image(
                                painter = painterResource(model.icon),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(end = 12.dp)
                                    .size(45.dp))
                            // For the third row the annotated hint replaces model.description, so
                            // stepThree is read into the list but the hint is shown there instead.
                            if (index == 2)
                                Text(text = buttonHint)
                            else
                                Text(
                                    text = model.description,
                                    style = AppTextStyle.typography.body1.copy(color = ColorE93)
                                )
                        }
                        // startIndent 50dp starts the line past most of the 45dp icon and its 12dp
                        // gap, and the last row's line is transparent so the card ends without a
                        // visible separator.
                        Divider(
                            color = if (index == 2) ColorTransparent else ColorWhite.copy(alpha = 0.1f),
                            startIndent = 50.dp
                        )
                    }
                }
            }

            // weight(1f) takes all free height, pushing the button and banner to the bottom of the
            // screen whatever the card's height.
            Spacer(modifier = Modifier.weight(1f))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color717)
                    .clickableSingle {
                        // When the limit is reached, a click never posts CastPressed and never
                        // opens settings; it only navigates to the subscription screen.
                        if (isLimitCast.value) {
                            // The argument carries the source "MIRRORING" and the reason
                            // "limit_usage" in that order.
                            navController.navigateWithArg(
                                ScreenName.SubscriptionScreen,
                                SubscriptionArg("MIRRORING", "limit_usage"),
                                true
                            )
                        } else {
                            // CastPressed is posted before settings open, so each allowed tap is
                            // reported to the limit view model even when no cast settings screen
                            // exists.
                            limitAdViewModel.postAction(LimitAdAction.CastPressed)
                            // LinkedHashMap keeps insertion order, so the event parameters reach
                            // trackEvent with app_name before package.
                            val params = LinkedHashMap<String, Any>()
                            params["app_name"] = "Sony Remote"
                            params["package"] = "sony.remote.control.cast"
                            AnalyticsTracker.trackEvent(AnalyticRequest("choose_screen_mirroring", params))
                            // preventOpenAds runs just before castMirroring on the same path, so
                            // it has already run when the app hands control to the settings
                            // screen.
                            preventOpenAds()
                            castMirroring(context)
                        }
                    }
                    .padding(vertical = 24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The button reuses the third step's drawable, shown larger at 56dp.
                Image(
                    painter = painterResource(co.garrebex.remote.sony.R.drawable.ic_mira_step3),
                    contentDescription = "",
                    modifier = Modifier.size(56.dp))
                Text(
                    text = stringResource(co.garrebex.remote.sony.R.string.start_mirroring),
                    modifier = Modifier.padding(top = 16.dp),
                    style = AppTextStyle.typography.body1.copy(
                        color = ColorE93,
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
            // BannerAds is the last child, so it sits below the button at the very bottom.
            BannerAds()
        }
    }
}

/**
 * Builds an Intent with only the cast settings action and starts it from the given context. If no
 * activity matches, ActivityNotFoundException is caught and nothing happens on screen. Any other
 * exception thrown by startActivity is not caught here and reaches the caller.
 */
fun castMirroring(context: Context) {
    try {
        val intent = Intent()
        intent.action = "android.settings.CAST_SETTINGS"
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        // No cast settings screen on this device
    }
}
