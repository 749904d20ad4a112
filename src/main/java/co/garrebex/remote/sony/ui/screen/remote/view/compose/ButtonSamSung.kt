/*
 * Builds the Compose buttons for a TV remote screen and reports each press to the caller as a
 * RemoteKey. ButtonSamsung and ButtonText share one touch pattern: a remembered isPressed flag
 * swaps the background drawable, is set on touch-down and is cleared by any other pointer action
 * or by losing focus. ButtonNumberText only forwards to ButtonText with a number font, while
 * ButtonColorSamsung uses clickableSingle instead of raw touch events. ButtonSamsungTrackpadToggle
 * keeps its own selection between direction and trackpad modes and reads premium state to decide
 * whether to show a crown badge.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.compose

import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.data.model.RemoteKey
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color2EA
import co.garrebex.remote.sony.ui.theme.Color426
import co.garrebex.remote.sony.ui.theme.Color676
import co.garrebex.remote.sony.ui.theme.Color7FC
import co.garrebex.remote.sony.ui.theme.ColorBlack
import co.garrebex.remote.sony.ui.theme.ColorC67
import co.garrebex.remote.sony.ui.theme.ColorD5B
import co.garrebex.remote.sony.ui.theme.ColorD96
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle
import co.garrebex.remote.sony.widget.gradientBackground
import co.garrebex.remote.sony.widget.noRippleClickable

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ButtonSamsung(
    remoteKey: RemoteKey,
    modifier: Modifier = Modifier,
    onClick: (RemoteKey) -> Unit
) {
    // Remembered per call site, so the pressed look survives recomposition but is never shared
    // between buttons.
    var isPressed by remember { mutableStateOf(false) }

    // While pressed the key shows bg_button_off; at rest it shows bg_button_on.
    val backgroundRes = if (isPressed) R.drawable.bg_button_off else R.drawable.bg_button_on

    Box(
        modifier = modifier
            .background(ColorTransparent)
            .pointerInteropFilter { event ->
                when (event.action) {
                    // onClick fires on touch-down, not on release, so a key is sent once per touch
                    // even if the finger then slides off the button.
                    MotionEvent.ACTION_DOWN -> {
                        isPressed = true
                        onClick(remoteKey)
                    }

                    else -> isPressed = false
                }
                // Returning true consumes every event, so this Box keeps getting the gesture's
                // later events, such as UP or CANCEL, that reset isPressed.
                true
            }.onFocusChanged {
                // Resets the pressed look when focus leaves, in case no release event arrived.
                if (!it.isFocused) {
                    isPressed = false
                }
            }
    ) {
        Image(
            painter = painterResource(id = backgroundRes),
            contentDescription = "background",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize()
        )


        Column(
            modifier = Modifier.align(Alignment.Center)
        ) {
            // Here remoteKey.res is used as a drawable, while ButtonText and ButtonColorSamsung
            // pass the same field to getString, so each key must be used with the component that
            // matches its resource type.
            Icon(
                painter = painterResource(id = remoteKey.res),
                contentDescription = remoteKey.name,
                tint = ColorWhite
            )

            // The caption comes from getTextRemoteKey, so RemoteKey.CH_LIST is labelled "LIST"
            // rather than its enum name.
            Text(
                text = getTextRemoteKey(remoteKey),
                style = AppTextStyle.typography.caption.copy(
                    color = ColorWhite,
                    fontSize = 10.sp,
                    fontWeight = FontWeight(100),
                    lineHeight = 13.sp
                ),
                modifier = Modifier.padding(top = 4.dp)
            )
        }
    }
}

@Composable
fun ButtonSamsungTrackpadToggle(
    modifier: Modifier = Modifier,
    onDirection: () -> Unit,
    onTrackpad: () -> Unit,
    userPremiumViewModel: AppPremiumManager = hiltViewModel()
) {
    // Remembered so the gradient colour list is built only once per composition.
    val colors = remember {
        listOf(
            Color676,
            Color2EA
        )
    }

    // Starts with direction selected and is held only inside this composable, so callers cannot
    // set it and it returns to direction whenever the composable leaves and re-enters composition.
    val isDirection = remember { mutableStateOf(true) }
    val shape = remember { RoundedCornerShape(16.dp) }
    val premiumState by userPremiumViewModel.storekitStateFlow.collectAsStateWithLifecycle()
    // Keyed on the current isPremium value, so a new premium state makes a new derived state that
    // the crown check below reads.
    val isPremium by remember(premiumState.isPremium) {
        derivedStateOf {
            premiumState.isPremium
        }
    }


    // Clip comes first so the border, background and gradient all stay inside the 16dp rounded
    // shape; the 5dp padding then insets the two option slots.
    Box(
        modifier = modifier
            .clip(shape)
            .border(1.25.dp, ColorBlack, shape)
            .background(ColorTransparent, shape)
            .gradientBackground(colors, -90f)
            .padding(5.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Direction Button
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .noRippleClickable {
                        // The selection is set before the callback, and tapping the option that is
                        // already selected still calls onDirection again.
                        isDirection.value = true
                        onDirection()
                    }
            ) {
                // The selected option draws KeySelectToggle (background plus a 24dp white icon)
                // and the other draws KeyToggle (a 20dp grey icon), so exactly one slot looks
                // active.
                if (isDirection.value) {
                    KeySelectToggle(remoteKey = RemoteKey.DIRECTION)
                } else {
                    KeyToggle(remoteKey = RemoteKey.DIRECTION)
                }
            }

            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .noRippleClickable {
                        isDirection.value = false
                        onTrackpad()
                    }
            ) {
                if (!isDirection.value) {
                    KeySelectToggle(remoteKey = RemoteKey.TRACKPAD)
                } else {
                    KeyToggle(remoteKey = RemoteKey.TRACKPAD)
                }
            }
        }

        // Only a crown is drawn for non-premium users; neither option's click handler checks
        // premium, so both callbacks still fire.
        if (!isPremium) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_crown),
                    contentDescription = "crown",
                    modifier = Modifier.size(16.dp).align(Alignment.TopEnd)
                )
            }
        }
    }
}

/**
 * aspectRatio comes before fillMaxSize, so the box keeps a width-to-height ratio of 1.47, e.g.
 * 147dp wide gives 100dp tall, centred in its slot.
 */
@Composable
private fun BoxScope.KeySelectToggle(remoteKey: RemoteKey) {
    Box(
        modifier = Modifier
            .aspectRatio(1.47f)
            .fillMaxSize()
            .align(Alignment.Center)
    ) {
        Image(
            painter = painterResource(R.drawable.bg_button_on),
            contentDescription = "bg_one",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize()
        )
        Icon(
            painter = painterResource(remoteKey.res),
            contentDescription = "icon_fir",
            tint = ColorWhite,
            modifier = Modifier.align(Alignment.Center).size(24.dp)
        )
    }
}

@Composable
private fun BoxScope.KeyToggle(remoteKey: RemoteKey) {
    // Unselected state: a smaller icon tinted Color426 with no background image.
    Icon(
        painter = painterResource(remoteKey.res),
        contentDescription = "icon_sec",
        tint = Color426,
        modifier = Modifier.size(20.dp).align(Alignment.Center)
    )
}


/**
 * Same press handling as ButtonSamsung, but it draws a text label instead of an icon and caption.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ButtonText(
    remoteKey: RemoteKey,
    modifier: Modifier = Modifier,
    onClick: (RemoteKey) -> Unit,
    style: TextStyle? = null,
) {
    var isPressed by remember { mutableStateOf(false) }
    // Uses the same pressed-to-drawable mapping as ButtonSamsung.
    val backgroundRes = if (isPressed) R.drawable.bg_button_off else R.drawable.bg_button_on
    val context = LocalContext.current

    Box(
        modifier = modifier
            .background(ColorTransparent)
            .pointerInteropFilter { event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isPressed = true
                        onClick(remoteKey)
                    }

                    else -> isPressed = false
                }
                true
            }.onFocusChanged {
                if (!it.isFocused) {
                    isPressed = false
                }
            }
    ) {
        Image(
            painter = painterResource(id = backgroundRes),
            contentDescription = "background",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize()
        )

        // Here remoteKey.res must be a string resource; a null style falls back to
        // AppTextStyle.remoteTextFont.
        Text(
            text = context.getString(remoteKey.res),
            modifier = Modifier.align(Alignment.Center),
            style = style ?: AppTextStyle.remoteTextFont
        )
    }
}

/**
 * Draws a filled, white-bordered rounded key whose colour comes from getColorButtonSamsung, with a
 * large white label.
 */
@Composable
fun ButtonColorSamsung(
    remoteKey: RemoteKey,
    modifier: Modifier = Modifier,
    onClick: (RemoteKey) -> Unit,
) {
    val context = LocalContext.current
    val shape = remember { RoundedCornerShape(12.dp) }

    // fillMaxSize is chained after the caller's modifier, so the key expands to fill whatever
    // bounds that modifier leaves.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(getColorButtonSamsung(remoteKey), shape)
            .clip(shape)
            .border(1.dp, ColorWhite, shape)
            .clickableSingle {
                // Unlike the touch-based buttons, the key is reported through clickableSingle and
                // there is no pressed-state image.
                onClick(remoteKey)
            }
    ) {
        Text(
            text = context.getString(remoteKey.res),
            style = AppTextStyle.typography.caption.copy(
                color = ColorWhite,
                fontSize = 32.sp,
                fontWeight = FontWeight(300),
                lineHeight = 38.sp
            ),
            modifier = Modifier.align(Alignment.Center)
        )
    }
}

@Composable
fun ButtonNumberText(
    remoteKey: RemoteKey,
    modifier: Modifier = Modifier,
    onClick: (RemoteKey) -> Unit,
) {
    // Only the font differs from ButtonText: remoteNumberFont replaces the default remoteTextFont.
    ButtonText(
        remoteKey = remoteKey,
        modifier = modifier,
        onClick = onClick,
        style = AppTextStyle.remoteNumberFont
    )
}

/**
 * Maps four keys to fixed labels; every other key shows its enum constant name unchanged.
 */
private fun getTextRemoteKey(remoteKey: RemoteKey): String {
    return when (remoteKey) {
        RemoteKey.TTX -> "TTX / MIX"
        RemoteKey.PRE_CH -> "PRE-CH"
        RemoteKey.E_MANUAL -> "E-MANUAL"
        RemoteKey.CH_LIST -> "LIST"
        else -> remoteKey.name
    }
}

/**
 * Keys other than A to D get ColorC67, the same color as KEY_A.
 */
private fun getColorButtonSamsung(remoteKey: RemoteKey): Color = when (remoteKey) {
    // KEY_A to KEY_D each get their own theme colour.
    RemoteKey.KEY_A -> ColorC67
    RemoteKey.KEY_B -> ColorD96
    RemoteKey.KEY_C -> ColorD5B
    RemoteKey.KEY_D -> Color7FC
    else -> ColorC67
}
