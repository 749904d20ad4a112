/*
 * Shows a modal dialog that offers two ways past a usage limit: buying a subscription package or
 * watching an interstitial ad. LimitInterstitialDialog takes its texts and image key from a
 * DialogLimit (by default from RemoteConfigService) and the package from SubscriptionViewModel's
 * view state, then lays a title banner over the top of the content. PackageSave draws the purchase
 * button and hands its package back on tap, while WatchAds draws the ad button. The ad path first
 * posts DialogLimitClose to LimitAdViewModel, then calls showInterstitialAds in a coroutine, waits
 * 200 ms and calls onDismiss; the purchase path only posts a Purchase action.
 */
package co.garrebex.remote.sony.ui.screen.home.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.ads.showInterstitialAds
import co.garrebex.remote.sony.data.limit.ad.LimitAdAction
import co.garrebex.remote.sony.data.limit.ad.LimitAdViewModel
import co.garrebex.remote.sony.data.remoteConfig.DialogLimit
import co.garrebex.remote.sony.data.remoteConfig.RemoteConfigService
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionAction
import co.garrebex.remote.sony.ui.screen.subscription.viewmodel.SubscriptionViewModel
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorBlack
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.AppUtil
import co.garrebex.remote.sony.util.ImageFromUrl
import co.garrebex.remote.sony.widget.clickableSingle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.SubscriptionPackage
import unnamed.findActivity
import java.util.Locale

/**
 * When no dialogLimit is passed, RemoteConfigService.getDialogLimit() is called again on every run
 * of this composable, because Kotlin evaluates default arguments at each call.
 */
@Composable
fun LimitInterstitialDialog(
    onDismiss: () -> Unit,
    dialogLimit: DialogLimit = RemoteConfigService.getDialogLimit(),
    viewModel: SubscriptionViewModel = hiltViewModel(),
    limitAdViewModel: LimitAdViewModel = hiltViewModel(),
) {
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()
    val shape = RoundedCornerShape(18.dp)
    val shapeImage = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)
    val context = LocalContext.current
    // The activity resolved from the composition's context is what the Purchase action receives,
    // so the purchase flow runs against the activity hosting this dialog.
    val activity = context.findActivity()
    val scope = rememberCoroutineScope()
    // The empty onDismissRequest means back presses and taps outside the dialog do nothing; within
    // this code the dialog closes only through onDismiss after the ad path.
    Dialog(
        onDismissRequest = {
        }
    ) {
        // The Box stacks its children, so the title banner declared after the Column is drawn on
        // top of the square image rather than below it; the clip gives every layer the 18 dp
        // corners.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(shape = shape, color = ColorTransparent)
                .clip(shape)
        ) {
            Column(
                modifier = Modifier
                    .background(color = ColorWhite)
                    .fillMaxWidth()
                    .padding(bottom = AppDimens.largeSpacing)
            ) {
                // The value from getValueKey is used only when it is a String; any other result,
                // including null, becomes an empty string through orEmpty. aspectRatio(1f) keeps
                // the image square at full width, and shapeImage rounds just its top corners to
                // match the dialog.
                ImageFromUrl(
                    imageUrl = (AppUtil.getValueKey(dialogLimit.backgroundUrl) as? String).orEmpty(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .clip(shapeImage),
                    resDefault = R.drawable.ic_dialog_limit_default
                )


                VSpacing()

                // The purchase button appears only when getFilterItemLimitUsage returns a package;
                // the inner it is the package PackageSave passes back, which shadows the outer
                // one.
                viewState.getFilterItemLimitUsage()?.let {
                    PackageSave(viewState.getFilterItemLimitUsage()) {
                        it?.let {
                            viewModel.postAction(SubscriptionAction.Purchase(it, activity = activity))
                        }
                    }
                }
                VSpacing()
                // DialogLimitClose is posted before the coroutine starts, so the limit state
                // changes even if the ad never shows. The scope comes from rememberCoroutineScope,
                // so if this dialog leaves composition during the 200 ms delay the coroutine is
                // cancelled and onDismiss is not called.
                WatchAds(dialogLimit) {
                    limitAdViewModel.postAction(LimitAdAction.DialogLimitClose)
                    scope.launch {
                        showInterstitialAds()
                        delay(200)
                        onDismiss()
                    }
                }
            }
            // Title banner laid over the top of the dialog content
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = AppDimens.largeSpacing,
                        top = AppDimens.largeSpacing,
                        end = AppDimens.largeSpacing,
                        bottom = 0.dp
                    )
                    .height(40.dp)
            ) {
                // FillBounds stretches the banner drawable to the full width and 40 dp height of
                // the box, whatever its own proportions.
                Image(
                    painter = painterResource(R.drawable.bg_close_ads),
                    contentDescription = "bg_close_ads",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.FillBounds
                )
                // The title is centred and may wrap to two lines of 22 sp line height inside the
                // 40 dp banner.
                Text(
                    text = dialogLimit.title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(8.dp),
                    softWrap = true,
                    maxLines = 2,
                    style = AppTextStyle.typography.h1.copy(
                        color = ColorWhite, fontSize = 18.sp, lineHeight = 22.sp
                    )
                )
            }
        }
    }
}

/**
 * Renders one package as a pill-shaped black button; the same item, possibly null, is passed to
 * onClick on tap.
 */
@Composable
fun PackageSave(
    item: SubscriptionPackage?,
    onClick: (SubscriptionPackage?) -> Unit,
) {
    // A 60 dp radius is more than half of the 56 dp height, so RoundedCornerShape clamps it and
    // the ends come out fully round.
    val shape = RoundedCornerShape(60.dp)
    Column(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .clip(shape)
            .fillMaxWidth()
            .height(56.dp)
            .background(shape = shape, color = Color.Black)
            .clickableSingle(onClick = { onClick(item) }),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The save line appears whenever the discount is not 0; if item or subscription is null
        // the expression is null, which also differs from 0. For a discount of 30, save_percentage
        // is formatted with "30" and then uppercased.
        if (item?.subscription?.discount != 0) {
            Text(
                text = stringResource(
                    id = R.string.save_percentage,
                    item?.subscription?.discount.toString()
                ).uppercase(),
                style = AppTextStyle.typography.body1.copy(
                    color = ColorWhite,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 21.sp
                )
            )
            VSpacing(AppDimens.tinySpacing)
        }
        // One line made of three 12 sp spans: the id with a capital first letter and a dash, the
        // display price, and the discounted price struck through; Ellipsis trims the line when it
        // is too wide.
        Text(
            text = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = ColorWhite, fontWeight = FontWeight(700), fontSize = 12.sp
                    )
                ) {
                    // replaceFirstChar with Locale.ROOT turns an id such as "monthly" into
                    // "Monthly - ", leaving an id that starts with an upper-case letter or a
                    // non-letter unchanged.
                    append(
                        "${
                            item?.subscription?.id
                                ?.replaceFirstChar {
                                    if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
                                }
                        } - "
                    )
                }
                withStyle(
                    style = SpanStyle(
                        color = ColorWhite, fontWeight = FontWeight(700), fontSize = 12.sp
                    )
                ) {
                    append("${item?.getDisplayPrice()} ")
                }
                withStyle(
                    style = SpanStyle(
                        color = ColorWhite,
                        fontWeight = FontWeight(400),
                        textDecoration = TextDecoration.LineThrough,
                        fontSize = 12.sp
                    )
                ) {
                    // With a discount of 0 this span is empty, so only the id and display price
                    // show.
                    append("${if (item?.subscription?.discount == 0) "" else item?.getDiscountedPriceText()}")
                }
            },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTextStyle.typography.caption.copy(
                color = ColorWhite,
                fontSize = if (item?.subscription?.discount == 0) 18.sp else 12.sp,
                lineHeight = 21.sp
            )
        )
    }
}

@Composable
fun WatchAds(dialogLimit: DialogLimit, onClick: () -> Unit) {
    val shape = RoundedCornerShape(60.dp)
    // These values are remembered against the current locale. They are read from dialogLimit again
    // only when AppUtil.locale returns a different value, not when dialogLimit alone changes.
    val title = remember(AppUtil.locale) { dialogLimit.titleTextButton }
    val description = remember(AppUtil.locale) { dialogLimit.descriptionTextButton }
    // The white pill with a 60%-black border sets this button apart from the black purchase button
    // above it; the click lambda is remembered per onClick instance, so a new wrapper is made only
    // when onClick changes.
    Column(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .clip(shape)
            .fillMaxWidth()
            .height(56.dp)
            .background(
                shape = shape,
                color = ColorWhite
            )
            .border(1.dp, ColorBlack.copy(0.6f), shape)
            .clickableSingle(onClick = remember(onClick) { { onClick() } }),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null titleTextButton shows as an empty line instead of failing.
        Text(
            text = title ?: "",
            style = AppTextStyle.typography.body1.copy(
                color = ColorBlack.copy(0.6f),
                fontWeight = FontWeight.Bold, fontSize = 18.sp, lineHeight = 21.sp
            )
        )
        // The description is kept to one ellipsized line so the button stays 56 dp tall.
        Text(
            text = description ?: "",
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTextStyle.typography.caption.copy(
                color = ColorBlack.copy(0.6f),
                fontSize = 12.sp,
                lineHeight = 21.sp
            )
        )
    }
}
