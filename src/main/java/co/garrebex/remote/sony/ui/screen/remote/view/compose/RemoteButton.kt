/*
 * Draws the touch controls of a TV remote with Jetpack Compose: a round directional pad made of
 * four rotated quarter buttons with an OK button in the middle, a trackpad that turns drags into
 * direction keys and taps into OK, and a general image-backed key. Every control reports a press
 * by calling the supplied onClick with a RemoteKey. The pressable buttons each keep their own
 * isPressed state, which swaps their background drawable. ViewDirection chooses the pad or the
 * trackpad from the key and sizes it from the screen width. It passes a corner radius to
 * ButtonDirection, which uses getShape and getRotateButton to shape and turn each quarter.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.compose

import android.view.MotionEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.model.RemoteKey
import co.garrebex.remote.sony.ui.screen.remote.view.marginRemote
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color222
import co.garrebex.remote.sony.ui.theme.Color426
import co.garrebex.remote.sony.ui.theme.Color7FF
import co.garrebex.remote.sony.ui.theme.ColorBlack
import co.garrebex.remote.sony.ui.theme.ColorE1E
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.gradientBackground
import co.garrebex.remote.sony.widget.noRippleClickable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs
import timber.log.Timber

/**
 * One quarter of the round pad, taking an equal weight of its row. The key is sent on ACTION_DOWN,
 * so it fires at the moment of touch and not on release. Any other MotionEvent action, including a
 * move, an up or a cancel, clears the pressed look. The filter returns true for every event, so
 * this image claims the whole touch stream that lands on it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RowScope.ButtonDirection(
    remoteKey: RemoteKey,
    corner: Dp,
    onClick: (RemoteKey) -> Unit
) {
    var isPressed by remember { mutableStateOf(false) }

    // Keyed on isPressed, so the drawable is recomputed whenever the flag flips: bg_art while
    // pressed and bg_art_select otherwise.
    val drawable by remember(isPressed) {
        mutableIntStateOf(if (isPressed) R.drawable.bg_art else R.drawable.bg_art_select)
    }
    val color = remember(isPressed) { if (isPressed) ColorWhite else Color7FF }

    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
    ) {
        Image(
            painter = painterResource(drawable),
            contentDescription = "art",
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .clip(getShape(remoteKey, corner))
                .fillMaxWidth()
                .align(Alignment.Center)
                .rotate(getRotateButton(remoteKey))
                .pointerInteropFilter {
                    if (it.action == MotionEvent.ACTION_DOWN) {
                        isPressed = true
                        onClick(remoteKey)
                    } else {
                        isPressed = false
                    }
                    // Returning true marks the event as handled, so the following events of the
                    // same gesture keep arriving here.
                    true
                }
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        // Losing focus also clears the pressed look, in case no up or cancel event
                        // arrives.
                        isPressed = false
                    }
                },
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * The centre button of the pad. It is sized by the caller and uses the same touch-down logic, but
 * always sends RemoteKey.OK. It swaps between bg_ok while pressed and bg_ok_select otherwise.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BoxScope.ButtonOk(
    size: Dp,
    onClick: (RemoteKey) -> Unit
) {

    var isPressed by remember { mutableStateOf(false) }

    val drawable by remember(isPressed) {
        mutableIntStateOf(if (isPressed) R.drawable.bg_ok else R.drawable.bg_ok_select)
    }

    Box(
        modifier = Modifier
            .size(size)
            .align(Alignment.Center)
    ) {
        Image(
            painter = painterResource(drawable),
            contentDescription = "button_ok",
            modifier = Modifier
                .fillMaxSize()
                .pointerInteropFilter {
                    if (it.action == MotionEvent.ACTION_DOWN) {
                        isPressed = true
                        onClick(RemoteKey.OK)
                    } else {
                        isPressed = false
                    }
                    true
                }
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        isPressed = false
                    }
                }
        )
        // The -45f rotation undoes the 45f rotation of the pad container in ViewDirection, so the
        // OK label reads upright.
        Text(
            text = stringResource(R.string.ok),
            modifier = Modifier
                .align(Alignment.Center)
                .rotate(-45f),
            style = AppTextStyle.typography.subtitle1.copy(color = ColorWhite, fontSize = 28.sp)
        )
    }
}

/**
 * A general key: a background image with the key's icon and an optional crown badge. The touch
 * handler sits on the outer Box, so the background, the icon and the badge all respond. onClick
 * runs first, and then isPressed becomes true, only for ACTION_DOWN.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ButtonRoku(
    remoteKey: RemoteKey,
    modifier: Modifier = Modifier, onClick: (RemoteKey) -> Unit,
    isPremium: Boolean = true
) {
    var isPressed by remember { mutableStateOf(false) }

    val drawable by remember(isPressed) {
        mutableIntStateOf(if (isPressed) R.drawable.bg_button_off else R.drawable.bg_button_on)
    }
    Box(
        modifier = modifier
            .background(ColorTransparent)
            .pointerInteropFilter {
                isPressed = if (it.action == MotionEvent.ACTION_DOWN) {
                    onClick(remoteKey)
                    true
                } else false

                true
            }
            .onFocusChanged { focusState ->
                if (!focusState.isFocused) {
                    isPressed = false
                }
            }
    ) {

        Image(
            painter = painterResource(drawable),
            contentDescription = "background",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The icon comes from the key's res, and the enum name serves as its content description.
        Icon(
            painter = painterResource(remoteKey.res),
            contentDescription = remoteKey.name,
            modifier = Modifier.align(Alignment.Center),
            tint = ColorWhite
        )
        // When the user is not premium, a 16dp crown is drawn in the top-end corner above the key.
        if (!isPremium) {
            Box(modifier = Modifier.fillMaxSize()) {
                Image(
                    painter = painterResource(R.drawable.ic_crown),
                    contentDescription = "crown",
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.TopEnd)
                )
            }
        }
    }
}

/**
 * Builds either the round direction pad or the trackpad, depending on key; any other key draws
 * nothing inside the outer Box.
 */
@Composable
fun ViewDirection(
    key: RemoteKey,
    margin: Dp = 60.dp, modifier: Modifier = Modifier,
    onClick: (RemoteKey) -> Unit
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    // The width is the screen width minus 2.5 margins. For example, a 360dp screen with the
    // default 60dp margin gives 360 − 150 = 210dp, a 52.5dp corner and a 105dp OK button. These
    // values are remembered without keys, so they are computed once and do not follow later
    // changes to the screen width or the margin.
    val width = remember { (screenWidth - (margin.value * 2.5).toFloat()).dp }
    val corner = remember { width / 4 }

    Box(
        modifier = modifier.padding(top = 0.dp)
    ) {
        when (key) {
            RemoteKey.DIRECTION -> {
                val colors = listOf(ColorBlack, Color222)
                // A square circle with a border, rotated 45° clockwise. This turns the 2×2 grid
                // into wedges: the top-left cell becomes the top, the top-right becomes the right,
                // the bottom-right becomes the bottom and the bottom-left becomes the left. That
                // is why UP, RIGHT, LEFT and DOWN are placed in this order.
                Box(
                    modifier = Modifier
                        .padding(horizontal = margin)
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .border(2.dp, ColorE1E, CircleShape)
                        .clip(CircleShape)
                        .gradientBackground(colors, -45f)
                        .rotate(45f)
                ) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                        ) {
                            ButtonDirection(RemoteKey.UP, corner, onClick)
                            ButtonDirection(RemoteKey.RIGHT, corner, onClick)
                        }
                        Row(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                        ) {
                            ButtonDirection(RemoteKey.LEFT, corner, onClick)
                            ButtonDirection(RemoteKey.DOWN, corner, onClick)
                        }
                    }
                    // Placed after the Column, so the OK button sits above the quarters where they
                    // overlap and receives those touches first.
                    ButtonOk(width / 2, onClick)
                }
            }

            RemoteKey.TRACKPAD -> {

                // The trackpad is as tall as the computed width and uses marginRemote for its side
                // padding instead of margin.
                Box(
                    modifier = Modifier
                        .padding(horizontal = marginRemote)
                        .fillMaxWidth()
                        .height(width)
                ) {
                    Image(
                        painter = painterResource(R.drawable.bg_trackpad),
                        contentDescription = "track_pad",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )
                    // The gesture detector is overlaid on the background image and fills the same
                    // area.
                    ViewDetectTrackpad(onClick)
                }
            }

            else -> {}
        }
    }
}

/**
 * Turns trackpad drags into direction keys and taps into OK. isEvent acts as a gate that lets one
 * key through and then closes for 200 ms.
 */
@Composable
private fun ViewDetectTrackpad(onClick: (RemoteKey) -> Unit) {
    var selectedIndex by remember { mutableIntStateOf(-1) }
    val scope = rememberCoroutineScope()
    // These hold running totals of the drag distance on each axis. Nothing in this file reads
    // them.
    val offsetX = remember { mutableFloatStateOf(0f) }
    val offsetY = remember { mutableFloatStateOf(0f) }
    var isEvent = false
    var job: Job? = null

    val modifier = Modifier
        .fillMaxSize()
        .pointerInput(Unit) {
            // The callback runs for each pointer move once the drag has passed touch slop.
            // Consuming the change keeps enclosing scrollables or gestures from also acting on it.
            detectDragGestures { change, dragAmount ->
                change.consume()
                offsetX.floatValue += dragAmount.x
                offsetY.floatValue += dragAmount.y
                // The direction comes from the dominant axis of this single step, and screen y
                // grows downward. For example, (5, −2) gives right and (−1, −4) gives top. Equal
                // magnitudes such as (3, 3), or (0, 0), give an empty string. In that case no key
                // is sent, but the 200 ms window still starts.
                val direction = if (dragAmount.x > 0f && abs(dragAmount.x) > abs(dragAmount.y)) {
                    "right"
                } else if (dragAmount.x < 0f && abs(dragAmount.x) > abs(dragAmount.y)) {
                    "left"
                } else if (dragAmount.y > 0f && abs(dragAmount.y) > abs(dragAmount.x)) {
                    "bottom"
                } else if (dragAmount.y < 0f && abs(dragAmount.y) > abs(dragAmount.x)) {
                    "top"
                } else {
                    ""
                }
                // Sends at most one direction key per 200 ms while dragging
                if (!isEvent) {
                    job = scope.launch {
                        isEvent = true
                        when (direction) {
                            "bottom" -> {
                                onClick(RemoteKey.DOWN)
                            }

                            "top" -> {
                                onClick(RemoteKey.UP)
                            }

                            "left" -> {
                                onClick(RemoteKey.LEFT)
                            }

                            "right" -> {
                                onClick(RemoteKey.RIGHT)
                            }
                        }
                        // The gate reopens after 200 ms. Until then, further drag steps send
                        // nothing.
                        delay(200)
                        isEvent = false
                        job?.cancel()
                    }
                }
            }
        }
    // A tap on the trackpad goes through noRippleClickable and sends OK without a ripple.
    Box(modifier = modifier.noRippleClickable {
        Timber.tag("AAAAA").d("ok")
        onClick(RemoteKey.OK)
    })
}

/**
 * Draws only the key's icon at 20dp, centred and tinted Color426, with no background.
 */
@Composable
private fun BoxScope.KeyToggle(remoteKey: RemoteKey) {
    Icon(
        painter = painterResource(remoteKey.res),
        contentDescription = "icon_sec",
        modifier = Modifier
            .size(20.dp)
            .align(Alignment.Center),
        tint = Color426
    )
}

/**
 * Draws the key as a square inset by 4dp, with the bg_button_on image behind a white icon.
 */
@Composable
private fun BoxScope.KeySelectToggle(remoteKey: RemoteKey) {
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .padding(4.dp)
            .fillMaxSize()
            .align(Alignment.Center)
            .shadow(0.dp)
    ) {

        Image(
            painter = painterResource(R.drawable.bg_button_on),
            contentDescription = "bg_one",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Icon(
            painter = painterResource(remoteKey.res),
            contentDescription = "icon_fir",
            modifier = Modifier.align(Alignment.Center),
            tint = ColorWhite,
        )
    }
}

/**
 * Rounds only the one corner that faces the pad's centre, in each cell's own unrotated frame. For
 * example, UP is the top-left cell, so its bottom-end corner is rounded. Any other key gets a 20dp
 * radius on all corners.
 */
private fun getShape(key: RemoteKey, corner: Dp): Shape {
    return when (key) {
        RemoteKey.UP -> {
            RoundedCornerShape(bottomEnd = corner)
        }

        RemoteKey.RIGHT -> {
            RoundedCornerShape(bottomStart = corner)
        }

        RemoteKey.DOWN -> {
            RoundedCornerShape(topStart = corner)
        }

        RemoteKey.LEFT -> {
            RoundedCornerShape(topEnd = corner)
        }

        else -> {
            RoundedCornerShape(20.dp)
        }
    }
}

/**
 * Turns the shared quarter artwork clockwise in 90° steps as the key moves around the grid,
 * starting from UP at 0°. Any key that is not a direction stays at 0°.
 */
private fun getRotateButton(key: RemoteKey): Float {
    return when (key) {
        RemoteKey.RIGHT -> {
            90f
        }

        RemoteKey.DOWN -> {
            180f
        }

        RemoteKey.LEFT -> {
            -90f
        }

        else -> {
            0f
        }
    }
}

/**
 * Each angle is 45° more than getRotateButton gives for the same key; for example, RIGHT gives 90
 * + 45 = 135 and LEFT gives −90 + 45 = −45. Any other key gets 0.
 */
private fun getRotateIcon(key: RemoteKey): Float {
    return when (key) {
        RemoteKey.UP -> {
            45f
        }

        RemoteKey.RIGHT -> {
            135f
        }

        RemoteKey.DOWN -> {
            225f
        }

        RemoteKey.LEFT -> {
            -45f
        }

        else -> {
            0f
        }
    }
}
