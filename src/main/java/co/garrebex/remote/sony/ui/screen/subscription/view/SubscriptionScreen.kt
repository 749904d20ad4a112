/*
 * Draws the paywall as one lazy column: a close icon, a premium header, the benefits from the view
 * state, the plans for the given mode, a Continue button, and the cancel-anytime and footer items.
 * The view model supplies the benefit list and both package lists, while the chosen plan lives
 * only in local Compose state. Purchases and restores reach the view model as actions. The
 * app-wide storekit state decides when the screen pops itself. FooterItem opens a link through any
 * activity that can view the URL and drops any failure to launch it.
 */
package co.garrebex.remote.sony.ui.screen.subscription.view

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.activity.App
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusPopStack
import co.garrebex.remote.sony.ui.composables.AppTextButton
import co.garrebex.remote.sony.ui.composables.HSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionMode
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionAction
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionViewModel
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle
import co.garrebex.remote.sony.widget.gradientBackground
import unnamed.findActivity

/**
 * The plans of the remote config's subscription products (the intro ones in INTRO_SUBS mode). A
 * tap picks a plan and Continue buys it; restore, terms and privacy sit in the footer. The screen
 * closes by itself once the user is premium.
 */
@Composable
fun SubscriptionScreen(
    navController: NavHostController,
    mode: SubscriptionMode,
    args: SubscriptionArg?,
    viewModel: SubscriptionViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // The hosting activity is found once here and carried in each Purchase action.
    val activity = context.findActivity()
    // collectAsStateWithLifecycle stops collecting below STARTED, so the screen stops following
    // view-model updates while it is in the background.
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()
    // Premium status comes from the app instance, not the view model, so a purchase or restore
    // finished anywhere in the app reaches this screen.
    val storekitState by App.instance().storekitStateFlow.collectAsStateWithLifecycle()

    // Keyed on Unit, so the args reach the view model once when the screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel.setArg(args)
    }

    // Reruns on each change of isPremium and also on first entry, so a user who is already premium
    // sees the screen pop straight away.
    LaunchedEffect(storekitState.isPremium) {
        if (storekitState.isPremium) {
            navController.cusPopStack(ScreenName.SubscriptionScreen)
        }
    }

    // INTRO_SUBS shows the intro packages, and every other mode shows the regular ones.
    val packages =
        if (mode == SubscriptionMode.INTRO_SUBS) viewState.introSubPackages else viewState.subPackages
    // The highlighted plan is picked first, else the first one.
    var selected by remember(packages) {
        // Keyed on the list, so a new package list resets the choice. For example, [A, B
        // highlighted, C] picks B. An empty list leaves the choice null, and Continue then does
        // nothing.
        mutableStateOf(packages.firstOrNull { it.subscription?.isHighlighted == true } ?: packages.firstOrNull())
    }

    // The padding that BaseView passes to its content is applied to the column.
    BaseView(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.background)
            .systemBarsPadding()
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(AppDimens.regularSpacing),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // clickableSingle drops a repeat tap that comes within 300 ms, so a double tap
                    // does not pop the stack twice.
                    Icon(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = "ic_close",
                        modifier = Modifier
                            .size(28.dp)
                            .clickableSingle { navController.cusPopStack(ScreenName.SubscriptionScreen) },
                        tint = ColorWhite,
                    )
                }
            }

            item {
                Image(
                    painter = painterResource(R.drawable.ic_diamond_subs),
                    contentDescription = "",
                    modifier = Modifier.padding(bottom = AppDimens.smallSpacing),
                )
                Text(
                    text = stringResource(R.string.premium_member).uppercase(),
                    letterSpacing = 1.sp,
                    style = AppTextStyle.typography.h2.copy(color = ColorWhite, fontSize = 24.sp),
                )
            }

            // One row per benefit of the view state: its icon on a gradient circle, then its
            // description.
            items(viewState.listBenefit.size) { index ->
                val benefit = viewState.listBenefit[index]
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 30.dp, vertical = AppDimens.smallSpacing),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // At -38 degrees, dx is about 0.79 and dy about +0.62, so the gradient runs
                    // from the upper left toward the lower right.
                    Box(
                        modifier = Modifier
                            .clip(CircleShape)
                            .gradientBackground(AppColor.blueGradient, -38f)
                    ) {
                        Icon(
                            painter = painterResource(benefit.icon),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(10.dp)
                                .width(18.dp),
                            tint = ColorWhite,
                        )
                    }
                    HSpacing(AppDimens.regularSpacing)
                    Text(
                        text = benefit.description,
                        style = AppTextStyle.typography.h3.copy(color = ColorWhite, fontSize = 14.sp),
                    )
                }
            }

            item {
                Text(
                    text = stringResource(R.string.choose_your_plan),
                    modifier = Modifier.padding(top = AppDimens.largeSpacing, bottom = AppDimens.smallSpacing),
                    textAlign = TextAlign.Center,
                    style = AppTextStyle.typography.h1.copy(color = ColorWhite),
                )
            }

            // A row is shown as highlighted when its package equals the local choice. A tap only
            // moves that choice, and nothing is bought until Continue.
            items(packages.size) { index ->
                val subPackage = packages[index]
                SubscriptionItem(
                    modifier = Modifier.padding(horizontal = AppDimens.largeSpacing, vertical = 6.dp),
                    context = context,
                    subPackage = subPackage,
                    isHighlighted = subPackage == selected,
                ) {
                    selected = subPackage
                }
            }

            item {
                // With no plan chosen, the tap is ignored. Otherwise the chosen package and the
                // activity go to the view model as one Purchase action.
                AppTextButton(
                    modifier = Modifier
                        .padding(horizontal = AppDimens.largeSpacing, vertical = AppDimens.regularSpacing)
                        .fillMaxWidth(),
                    label = stringResource(R.string.continue_btn),
                    onPressed = {
                        selected?.let { viewModel.postAction(SubscriptionAction.Purchase(it, activity)) }
                    },
                )
            }

            item(content = cancelAnytimeItem)

            // The footer gets a restore callback that posts Restore to the view model.
            item(content = footerLinksItem { viewModel.postAction(SubscriptionAction.Restore) })
        }
    }
}

/** A footer link: [text] that opens [url] in the browser. */
@Composable
fun FooterItem(text: String, url: String) {
    val context = LocalContext.current
    TextButton(
        onClick = {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets the view start from a Compose context that may not
                // be an activity.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Any exception here, such as no app being able to open the URL, is caught and
                // dropped, so the tap simply does nothing.
                ContextCompat.startActivity(context, intent, null)
            } catch (_: Exception) {
            }
        }
    ) {
        // The link text is held to one line.
        Text(
            text = text,
            maxLines = 1,
            style = AppTextStyle.typography.body1.copy(color = ColorWhite, fontSize = 14.sp),
        )
    }
}
