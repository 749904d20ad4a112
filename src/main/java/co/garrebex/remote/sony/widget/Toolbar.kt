/*
 * Builds the app's Compose toolbars. The generic bar lays a centered title over a row that pushes
 * its leader and trail slots to opposite edges. The back bar puts a circular back button beside a
 * title. The remote bar picks one of two layouts by comparing the title with the localized channel
 * and setting strings. Any other title, including null, gets a tappable connection-status column
 * that opens the discover screen, plus a subscription icon for non-premium users. Taps on that
 * column are held off by a state flag that a LaunchedEffect turns back on after 500 ms.
 */
package co.garrebex.remote.sony.widget

import android.view.MotionEvent
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusNavigate
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.screen.remote.view.navigateDiscoverScreen
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorAFF
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorWhite
import kotlinx.coroutines.delay

@Composable
fun BaseToolBar(
    navController: NavHostController,
    title: String,
    paddingValues: PaddingValues = PaddingValues(AppDimens.regularSpacing),
    leader: @Composable () -> Unit = {},
    trail: @Composable () -> Unit = {},
) {
    // The Box stacks the Text on top of the Row, so the title stays centered on the full width
    // however wide the leader and trail are.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(paddingValues),
        contentAlignment = Alignment.Center,
    ) {
        // SpaceBetween places leader at the start and trail at the end; with both empty the Row
        // has nothing to show.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            leader()
            trail()
        }

        Text(
            text = title,
            modifier = Modifier.padding(
                horizontal = AppDimens.mediumSpacing,
            ),
            color = ColorWhite,
            fontSize = 18.sp,
            lineHeight = 22.sp,
            textAlign = TextAlign.Center,
            style = AppTextStyle.typography.caption,
        )
    }
}

@Composable
fun ToolBarBack(
    title: String,
    onBack: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColor.background)
            .padding(AppDimens.regularSpacing),
        horizontalArrangement = Arrangement.Center,
    ) {
        // A 32 dp circle with a tinted background; tapping anywhere in it calls onBack through
        // clickableSingle.
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(ColorC1D)
                .clickableSingle { onBack() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "ic_back",
                tint = ColorWhite
            )
        }
        // weight(1f) gives the title all width left after the button, so it is centered in that
        // remaining space rather than across the whole bar.
        Text(
            text = title,
            color = ColorWhite,
            fontSize = 18.sp,
            lineHeight = 22.sp,
            textAlign = TextAlign.Center,
            style = AppTextStyle.typography.h1,
            modifier = Modifier.weight(1f),
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ToolBarRemote(
    title: String?,
    @DrawableRes leaderIcon: Int?,
    navController: NavHostController,
    onPowerOff: (() -> Unit)? = null,
    isPremium: Boolean = true,
) {

    // These strings are resolved on each composition and compared by value with title, so the
    // layout choice follows the current locale. A null title matches neither, so it takes the
    // connection-status layout.
    val TITLE_CHANNEL = stringResource(R.string.channels)
    val TITLE_SETTING = stringResource(R.string.setting_title)

    // Re-enables the header click 500 ms after it was disabled
    val enableClick = remember { mutableStateOf(true) }
    // The effect is keyed on the flag, so setting it to false at the header click restarts the
    // effect. The effect then waits 500 ms and sets the flag back to true.
    LaunchedEffect(enableClick.value) {
        delay(500)
        enableClick.value = true
    }
    var isPressed by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .padding(AppDimens.regularSpacing)
            .fillMaxWidth(),
        horizontalArrangement = if (title != TITLE_CHANNEL && title != TITLE_SETTING) Arrangement.Start else Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The power icon appears only when leaderIcon is non-null; tapping it does nothing when
        // onPowerOff is null.
        leaderIcon?.let {
            Image(
                painter = painterResource(id = leaderIcon),
                contentDescription = "icon off",
                modifier = Modifier
                    .size(56.dp)
                    .clickableSingle {
                        onPowerOff?.invoke()
                    },
            )
        }
        // Example: title "Living room" makes Arrangement.Start and this column; title equal to the
        // channels string makes Arrangement.Center and the plain title in the else branch.
        if (title != TITLE_CHANNEL && title != TITLE_SETTING){
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = AppDimens.smallSpacing)
                    .clickableSingle(enableClick.value) {
                        // The flag is cleared before navigating and is also passed to
                        // clickableSingle, so repeat taps within the next 500 ms meet a disabled
                        // flag.
                        enableClick.value = false
                        navigateDiscoverScreen(navController)

                    },
            ) {
                Text(
                    text = title ?: stringResource(R.string.connect_to_tv),
                    color = ColorWhite,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = AppTextStyle.typography.caption,
                )
                // Example: title "" gives an empty first line, because "" is not null, and the
                // connect string here; title "TV" gives "TV" above the connected string.
                Text(
                    text = if (title.isNullOrBlank())
                        stringResource(R.string.connect) else stringResource(R.string.connected),
                    color = ColorAFF,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = AppTextStyle.typography.caption,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
        }else {
            // In this branch the title equals one of the two strings and so is never null; the
            // elvis only satisfies the nullable type.
            Text(
                text = title ?: "",
                color = ColorWhite,
                fontSize = 18.sp,
                lineHeight = 22.sp,
                textAlign = TextAlign.Center,
                style = AppTextStyle.typography.caption,
                modifier = Modifier.weight(1f),
            )
        }

        Row(
            modifier = Modifier
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_language),
                contentDescription = "btn_language",
                modifier = Modifier
                    .size(40.dp)
                    .pointerInteropFilter {
                        // Navigation is started on ACTION_UP instead of through a click modifier;
                        // other actions only fall through.
                        when (it.action) {
                            MotionEvent.ACTION_DOWN -> {
                                isPressed = true
                            }

                            MotionEvent.ACTION_UP -> {
                                isPressed = false
                                navController.cusNavigate(
                                    ScreenName.LanguageScreen,
                                    true
                                )
                            }
                        }
                        // Returning true for every event claims the whole gesture, so the up event
                        // after a down is delivered to this filter.
                        true
                    },
            )
            // isPremium defaults to true, so callers that omit it never see the subscription icon;
            // the icon is also hidden in the channel and setting layouts.
            if (title != TITLE_CHANNEL && title != TITLE_SETTING){
                if (!isPremium) {
                    IconSubscription(navController, SubscriptionArg("REMOTE"))
                }
            }

        }

    }
}
