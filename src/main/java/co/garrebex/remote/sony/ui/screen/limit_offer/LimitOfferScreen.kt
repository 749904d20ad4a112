/*
 * Shows a limited-time subscription offer screen. Its title, bullet list and package list come
 * from the subscription view model's state, and it closes itself once the app-wide store state
 * reports premium. On entry it hands the navigation argument to the view model, then reads three
 * fields of the view state through remembered derived states. The user can leave through the top
 * close button, which logs an analytics event, or through the see-all-plans link, which pops this
 * screen and opens home. A free-trial button appears only when a package offers a non-zero trial,
 * and it posts a purchase action with that package and the current activity.
 */
package co.garrebex.remote.sony.ui.screen.limit_offer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.activity.App
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.data.adjust.analytics.AnalyticHelper
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusNavigate
import co.garrebex.remote.sony.navigation.cusPopStack
import co.garrebex.remote.sony.ui.composables.AppTextButton
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionAction
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionViewModel
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.gradientBackground
import co.garrebex.remote.sony.widget.clickableSingle
import unnamed.findActivity

/**
 * arg may be null and is passed to setArg unchanged. The view model defaults to a Hilt instance
 * scoped to the current navigation entry, so callers normally supply only navController and arg.
 */
@Composable
fun LimitOfferScreen(
    navController: NavController,
    arg: SubscriptionArg?,
    model: SubscriptionViewModel = hiltViewModel()
) {
    // The activity is captured only by the purchase click lambda near the end of the screen.
    val activity = LocalContext.current.findActivity()
    // Collection follows the lifecycle, so updates pause while the screen is not at least started,
    // and each new state recomposes the screen.
    val viewState by model.viewState.collectAsStateWithLifecycle()
    // The store state comes from the application singleton rather than the view model, so a
    // premium change made anywhere in the app reaches this screen.
    val storekitState by App.instance().storekitStateFlow.collectAsStateWithLifecycle()

    // Keyed on the negated flag, so the effect reruns each time the premium state flips. Only the
    // switch to premium acts, closing this offer. The initial run also pops if the user is already
    // premium.
    LaunchedEffect(!storekitState.isPremium) {
        if (storekitState.isPremium) {
            navController.cusPopStack(ScreenName.LimitOfferScreen)
        }
    }
    // Keyed on Unit, so setArg runs once when the screen enters composition, not on every
    // recomposition; it runs again if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) {
        model.setArg(arg)
    }

    // Keying remember on the list rebuilds the derived state whenever the list changes, so
    // listPackage.value always matches the current view state.
    val listPackage = remember(viewState.introSubPackages) {
        derivedStateOf {
            viewState.introSubPackages
        }
    }

    // Same pattern as listPackage: rebuilt whenever the title value changes.
    val limitOfferTitle = remember(viewState.limitOfferTitle) {
        derivedStateOf {
            viewState.limitOfferTitle
        }
    }

    // Same pattern for the bullet strings; an empty list renders no rows below.
    val limitOfferContents = remember(viewState.limitOfferContents) {
        derivedStateOf {
            viewState.limitOfferContents
        }
    }
    // The content lambda's parameter, it, carries padding values; its top padding is reused below
    // as the close button's horizontal inset.
    BaseView(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.background)
            .systemBarsPadding()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.background),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The Box stacks the close button on top of the header image.
            Box {
                // Height is width divided by 1.171875, so a 375dp-wide screen gives a 320dp-tall
                // header; Crop fills that box without distortion.
                Image(
                    painter = painterResource(R.drawable.bg_limit_offer),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.171875f),
                    contentScale = ContentScale.Crop
                )
                // Padding comes before size and clip, so the inset lies outside the 32dp circle,
                // and the click modifier is applied after clip, so it sits on the circle.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(
                            horizontal = it.calculateTopPadding(),
                            vertical = AppDimens.regularSpacing
                        )
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(Color(0x991A1A1A))
                        .clickableSingle {
                            // The analytics event is sent before the pop, so it is logged even
                            // though the screen then leaves.
                            AnalyticHelper.sendEventIntroSub(
                                "intro_sub_1",
                                "intro_subscription_close_top"
                            )
                            navController.cusPopStack(ScreenName.LimitOfferScreen)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "ic_close",
                        modifier = Modifier.size(24.dp),
                        tint = Color.White
                    )
                }
            }

            // The Box layers a blue glow behind the title and bullet column.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The glow's height is width divided by 1.2734585, about 294dp at 375dp wide. The
                // 20dp offset moves only where it is drawn, not the layout, and the gradient fades
                // from blue at the top to transparent.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .aspectRatio(1.2734585f)
                        .offset(y = 20.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(Color(0x990057FF), Color.Transparent)
                            )
                        )
                )
                // Anchored to the top, so the text starts at the top of the glow area.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        limitOfferTitle.value,
                        modifier = Modifier.padding(horizontal = AppDimens.mediumSpacing),
                        textAlign = TextAlign.Center,
                        style = AppTextStyle.typography.body1.copy(
                            color = ColorWhite,
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )

                    VSpacing(10.dp)

                    Image(
                        painter = painterResource(
                            R.drawable.ic_divider_intro_sub
                        ),
                        contentDescription = "",
                    )

                    VSpacing(20.dp)

                    Column(horizontalAlignment = Alignment.Start) {
                        // Each row adds 20dp of top padding, so the first row sits 40dp below the
                        // divider when combined with the spacer above.
                        for (i in limitOfferContents.value.indices) {
                            Row(
                                modifier = Modifier.padding(top = 20.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The padding is applied before size, so the 12dp gap to the text
                                // lies outside the 24dp gradient circle.
                                Box(
                                    modifier = Modifier
                                        .padding(end = 12.dp)
                                        .size(24.dp)
                                        .clip(CircleShape)
                                        .gradientBackground(AppColor.blueGradient, -38f),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.ic_subs_intro_check),
                                        contentDescription = ""
                                    )
                                }

                                Text(
                                    limitOfferContents.value[i],
                                    style = AppTextStyle.typography.h1.copy(
                                        color = ColorWhite,
                                        fontSize = 14.sp
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // The string is read in composable scope because stringResource cannot be called
            // inside the click lambda.
            val seeAllPlanText = stringResource(R.string.see_all_plan)
            // The first padding is the outer margin. The second padding is inside the transparent
            // background, and its bottom is 50dp only when exactly one package exists; for
            // example, two packages give 0dp.
            Text(
                seeAllPlanText,
                modifier = Modifier
                    .padding(start = 20.dp, end = 20.dp, bottom = 30.dp)
                    .fillMaxWidth()
                    .background(ColorTransparent)
                    .padding(
                        start = 16.dp,
                        top = 20.dp,
                        end = 16.dp,
                        bottom = if (listPackage.value.size == 1) 50.dp else 0.dp
                    )
                    .clickableSingle {
                        // The pop runs before the navigation to home.
                        navController.cusPopStack(ScreenName.LimitOfferScreen)
                        navController.cusNavigate(ScreenName.HomeScreen)
                    },
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center,
                style = AppTextStyle.typography.h1.copy(
                    color = ColorWhite,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )

            // First package whose subscription offers a non-zero trial
            val packageTrial = listPackage.value.firstOrNull {
                // Both checks must pass: null and 0 are skipped, but any other value, negative
                // included, counts. For example, with trials of null, 0 and 3 days, the third
                // package is chosen.
                it.subscription?.dayTrial != null && it.subscription?.dayTrial != 0
            }
            // With no matching package the button is not composed at all, leaving the
            // see-all-plans link as the last item.
            if (packageTrial != null) {
                // The label is fixed text rather than a string resource. Each press posts a new
                // Purchase action carrying the captured package and activity.
                AppTextButton(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    label = "TRY FREE TRIAL NOW",
                    onPressed = {
                        model.postAction(SubscriptionAction.Purchase(packageTrial, activity))
                    }
                )
            }
        }
    }
}
