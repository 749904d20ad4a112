/*
 * Shows the intro subscription offer: a header, a list of premium benefits, a list of purchasable
 * packages, and a footer with restore, terms and privacy links. IntroSubsScreen reads its data
 * from SubscriptionViewModel's view state and from the app-wide storekit state. It hands taps back
 * to the view model as SubscriptionAction values: a purchase for a package row, or a restore.
 * ListPackageItem draws the package rows and outlines the highlighted package. The screen pops
 * itself off the navigation stack when the user closes it or once the storekit state reports
 * premium.
 */
package co.garrebex.remote.sony.ui.screen.intro_subs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.activity.App
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.config.AppEnvConfig
import co.garrebex.remote.sony.data.adjust.analytics.AnalyticHelper
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusPopStack
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.screen.subscription.view.FooterItem
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionAction
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionViewModel
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color050
import co.garrebex.remote.sony.ui.theme.ColorCFF
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.AppUtil
import co.garrebex.remote.sony.widget.gradientBackground
import co.garrebex.remote.sony.widget.clickableSingle
import unnamed.SubscriptionPackage
import unnamed.findActivity

/**
 * Passes subscriptionArg to the view model once, when the screen enters composition, and leaves
 * loading and purchase handling to the view model.
 */
@Composable
fun IntroSubsScreen(
    navController: NavController,
    subscriptionArg: SubscriptionArg?,
    viewModel: SubscriptionViewModel = hiltViewModel()
) {
    // Collected without the by delegate, so the code reads the state through viewState.value;
    // collection pauses while the lifecycle is below started.
    val viewState = viewModel.viewState.collectAsStateWithLifecycle()
    // Storekit state comes from the App singleton rather than the view model, so any purchase or
    // restore that makes the user premium is seen here.
    val storekitState by App.instance().storekitStateFlow.collectAsStateWithLifecycle()

    // The Unit key runs this only once per time the screen enters composition; recompositions do
    // not call setArg again.
    LaunchedEffect(key1 = Unit) {
        viewModel.setArg(subscriptionArg)
    }

    // The key is the negated premium flag, so the effect runs again whenever premium flips. If the
    // user is already premium on first composition, the screen pops at once. A purchase or restore
    // that turns premium on also closes the screen.
    LaunchedEffect(key1 = !storekitState.isPremium) {
        if (storekitState.isPremium) {
            navController.cusPopStack(ScreenName.IntroSubscription)
        }
    }

    // remember is keyed on the same list that derivedStateOf reads, so a new list from the view
    // model gives a fresh derived value.
    val listPackage by remember(viewState.value.introSubPackages) {
        derivedStateOf {
            viewState.value.introSubPackages
        }
    }
    // Picks the first package whose subscription is flagged highlighted, so with two flagged
    // packages only the earlier one is outlined. With none flagged the value is null. The result
    // is passed to ListPackageItem for the border colour.
    val highlightItem by remember(viewState.value.introSubPackages) {
        derivedStateOf {
            viewState.value.introSubPackages.firstOrNull { it.subscription?.isHighlighted == true }
        }
    }
    // Benefit list mirrored the same way as the packages; an empty list leaves the benefit section
    // empty.
    val listBenefit by remember(viewState.value.listBenefit) {
        derivedStateOf {
            viewState.value.listBenefit
        }
    }

    // BaseView supplies padding values that the inner Box applies, so the content stays inside the
    // area BaseView reserves.
    BaseView(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .padding(paddingValues)
        ) {
            // region header
            Image(
                painter = painterResource(id = R.drawable.ic_headder_subs),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth()
            )
            // Box stacks its children, so this Column is drawn over the header image, which acts
            // as a backdrop. Inside the Column, the weighted Spacer below pushes the cancel text
            // and footer to the bottom.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Full-width row aligned to the start edge so the close icon sits at the top-left
                // with 16dp of inset.
                Box(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 16.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // clickableSingle wraps the close action; the analytics call and the pop both
                    // happen inside one click.
                    Image(
                        painter = painterResource(id = R.drawable.ic_close_introsubs),
                        contentDescription = "ic_close",
                        modifier = Modifier
                            .clickableSingle {
                                // The close event is sent before navigating away, so it is
                                // recorded even though the screen leaves the stack right after.
                                AnalyticHelper.sendEventIntroSub(
                                    "intro_sub_2",
                                    "intro_subscription_close_top"
                                )
                                // Pops by the IntroSubscription screen name via the project helper
                                // cusPopStack, the same call the premium effect uses.
                                navController.cusPopStack(ScreenName.IntroSubscription)
                            }
                    )
                }
                // Diamond image spaced 4dp from the close row and 8dp from the title.
                Image(
                    painter = painterResource(id = R.drawable.ic_diamond_subs),
                    contentDescription = "",
                    modifier = Modifier.padding(top = 4.dp, bottom = 8.dp)
                )
                // The title string resource is upper-cased at display time, so the resource itself
                // can stay in normal case.
                Text(
                    text = stringResource(R.string.premium_member).uppercase(),
                    modifier = Modifier.padding(bottom = 16.dp),
                    letterSpacing = 1.sp,
                    style = AppTextStyle.typography.h2.copy(
                        color = ColorWhite,
                        fontSize = 24.sp
                    )
                )
                // endregion

                // region benefit items
                Column(
                    modifier = Modifier.padding(horizontal = 30.dp)
                ) {
                    // Indexed loop over the benefits; each entry supplies a drawable id for its
                    // icon and a description string.
                    for (i in 0 until listBenefit.size) {
                        // Each benefit row adds 16dp on top, so the first row is also spaced from
                        // the title.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth()
                        ) {
                            // Circle clipped before the gradient is drawn, so the blue gradient
                            // fills only the round badge.
                            Box(
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .gradientBackground(AppColor.blueGradient, -38f)
                            ) {
                                // Icon is tinted white whatever colours the drawable has, and is
                                // fixed to 18dp wide inside 10dp of padding.
                                Icon(
                                    painter = painterResource(id = listBenefit[i].icon),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .padding(10.dp)
                                        .width(18.dp),
                                    tint = ColorWhite
                                )
                            }
                            // Light-weight 14sp text placed 16dp to the right of the badge.
                            Text(
                                text = listBenefit[i].description,
                                modifier = Modifier.padding(start = 16.dp),
                                style = AppTextStyle.typography.h3.copy(
                                    color = ColorWhite,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.W200
                                )
                            )
                        }
                    }
                }
                // endregion

                // region package items
                ListPackageItem(listPackage, highlightItem, viewModel)
                // endregion
                Spacer(modifier = Modifier.weight(1f))

                // region cancel anytime
                Text(
                    text = stringResource(R.string.cancel_anytime),
                    modifier = Modifier
                        .padding(horizontal = 24.dp, vertical = 8.dp)
                        .background(ColorTransparent)
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    textAlign = TextAlign.Center,
                    style = AppTextStyle.typography.h1.copy(
                        color = ColorWhite,
                        fontSize = 13.sp
                    )
                )
                // endregion
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                    modifier = Modifier.padding(bottom = 8.dp)
                ) {
                    // Restore only posts an action to the view model; if it makes the user
                    // premium, the effect on storekit state closes the screen.
                    TextButton(onClick = { viewModel.postAction(SubscriptionAction.Restore) }) {
                        Text(
                            text = stringResource(R.string.restore),
                            style = AppTextStyle.typography.body1.copy(
                                color = ColorWhite,
                                fontSize = 14.sp
                            )
                        )
                    }
                    // Plain "|" separators sit between restore, terms of use and privacy policy,
                    // whose links come from AppEnvConfig.
                    Text(
                        text = "|",
                        style = AppTextStyle.typography.body1.copy(
                            color = ColorWhite,
                            fontSize = 14.sp
                        )
                    )
                    // region term of use
                    FooterItem(stringResource(R.string.term_of_use), AppEnvConfig.termUrl)
                    // endregion

                    Text(
                        text = "|",
                        style = AppTextStyle.typography.body1.copy(
                            color = ColorWhite,
                            fontSize = 14.sp
                        )
                    )

                    // region privacy policy item
                    FooterItem(
                        stringResource(R.string.privacy_policy),
                        AppEnvConfig.policyUrl
                    )
                    // endregion
                }
            }
        }
    }
}

/**
 * Renders one clickable card per package. The card gets a coloured border when its productId
 * equals that of highlightItem. Trial text is built from the subscription's trialText template and
 * the package's billing period and price.
 */
@Composable
fun ListPackageItem(
    listPackage: List<SubscriptionPackage>,
    highlightItem: SubscriptionPackage?,
    viewModel: SubscriptionViewModel,
) {
    // The activity is taken from the composition context because the purchase action is given the
    // activity along with the package.
    val localActivity = LocalContext.current.findActivity()
    val context = LocalContext.current
    // 50dp top padding separates the package cards from the benefit list above.
    Column(
        modifier = Modifier.padding(top = 50.dp)
    ) {
        // LazyColumn composes only the rows in view.
        LazyColumn {
            // Rows are keyed by their index turned into a string, so a row's identity follows its
            // position in the list.
            items(listPackage.size, key = { it.toString() }) { index ->
                val item = listPackage[index]
                val subName = AppUtil.getValueKey(item.subscription?.subName) as? String
                Column {
                    // A period of 0 or less gives an empty string, so the placeholder is removed
                    // rather than showing "0". For example, a 7-day period gives "7".
                    val dayTrial = if (item.getBillingPeriodDays() > 0) item.getBillingPeriodDays().toString() else ""
                    // Resolves trialText through AppUtil.getValueKey; a result that is not a
                    // String gives an empty label. "{daytrial}" is replaced ignoring case, but
                    // "{price}" must match exactly. For example, "Try {DayTrial} days then
                    // {price}" with 7 days becomes "Try 7 days then " followed by
                    // getDisplayPrice().
                    val trialText =
                        (AppUtil.getValueKey(item.subscription?.trialText) as? String)?.replace(
                            "{daytrial}",
                            dayTrial,
                            ignoreCase = true
                        )?.replace(
                            "{price}",
                            item.getDisplayPrice()
                        ) ?: ""
                    // A blank result hides the label, so packages without trial text show only
                    // their card.
                    if (trialText.isNotBlank()) {
                        Text(
                            text = trialText,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = AppTextStyle.typography.subtitle1.copy(color = ColorWhite)
                        )
                    }
                    // Padding comes before clickableSingle, so the 24dp and 6dp margins are not
                    // part of the tap area. Border and background come after the 50dp height, so
                    // both wrap the card itself.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 24.dp, vertical = 6.dp)
                            .clickableSingle {
                                // Each tap sends a Purchase action with this row's package and the
                                // activity; clickableSingle guards the tap.
                                viewModel.postAction(
                                    SubscriptionAction.Purchase(item, localActivity)
                                )
                            }
                            .fillMaxWidth()
                            .height(50.dp)
                            .border(
                                BorderStroke(
                                    0.5.dp,
                                    SolidColor(
                                        if (highlightItem?.subscription?.productId == item.subscription?.productId) ColorCFF
                                        else ColorTransparent
                                    )
                                ),
                                RoundedCornerShape(8.dp)
                            )
                            .background(
                                Color(0xFF232323),
                                shape = RoundedCornerShape(8.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The discount badge shows only when getDiscountText(true) returns
                        // non-empty text. It is aligned to the top-end corner with matching
                        // rounded corners, so it sits flush inside the card.
                        if (item.getDiscountText(true).isNotEmpty()) {
                            Text(
                                text = item.getDiscountText(true),
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .background(
                                        Color050,
                                        RoundedCornerShape(topEnd = 8.dp, bottomStart = 8.dp)
                                    )
                                    .padding(2.dp),
                                style = AppTextStyle.typography.subtitle1.copy(
                                    color = ColorWhite,
                                    fontWeight = FontWeight.W200
                                )
                            )
                        }
                        // Name and sub-name are stacked and centred; each is omitted when blank,
                        // so a card can show one line, two, or none.
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // getNameText is called twice, once for the check and once for the
                            // text, so both calls see the same package.
                            if (item.getNameText(true).isNotBlank()) {
                                Text(
                                    text = item.getNameText(true),
                                    style = AppTextStyle.typography.body1.copy(
                                        color = ColorWhite,
                                        fontWeight = FontWeight.W500
                                    )
                                )
                            }
                            // The sub-name gets a 2dp top gap and lighter weight to set it apart
                            // from the name above.
                            if (item.getSubNameText(true).isNotBlank()) {
                                Text(
                                    text = item.getSubNameText(true),
                                    modifier = Modifier.padding(top = 2.dp),
                                    style = AppTextStyle.typography.subtitle1.copy(
                                        color = ColorWhite,
                                        fontWeight = FontWeight.W200
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
