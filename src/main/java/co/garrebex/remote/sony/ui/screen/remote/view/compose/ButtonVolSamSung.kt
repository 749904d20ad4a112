/*
 * Draws two rocker buttons for a remote, each split into an upper and a lower half: one sends
 * channel up and down keys, the other volume up and down keys, through the caller's onClick. Each
 * button keeps its own remembered VolState, which touches on the two icon halves set. The state
 * picks the background drawable so that the pressed half is highlighted. A key is sent once at the
 * start of each press, and the highlight clears on the next event of that gesture or when the icon
 * loses focus.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.compose

import android.view.MotionEvent

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.model.RemoteKey
import co.garrebex.remote.sony.ui.theme.ColorA3A
import co.garrebex.remote.sony.ui.theme.ColorWhite

/**
 * Channel rocker. The pointerInteropFilter modifier is experimental, so the opt-in is required to
 * use it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ButtonSamsungCH(
    smallItemWidth: Dp,
    height: Dp,
    onClick: (RemoteKey) -> Unit
) {
    // The state is local to this call site, so two channel buttons on one screen never share a
    // highlight; NONE is the idle value.
    var volState by remember { mutableStateOf(VolState.NONE) }
    // Background highlights the half that is currently pressed
    val resVolBackGround = remember(volState) {
        // This is keyed on volState, so the drawable id is only recomputed when a press starts or
        // ends. NONE, and any other value, falls back to the plain background.
        when (volState) {
            VolState.VOL_UP -> {
                R.drawable.bg_vol_up
            }
            VolState.VOL_DOWN -> {
                R.drawable.bg_vol_down
            }
            else -> {
                R.drawable.bg_vol
            }
        }
    }
    // The caller fixes both dimensions; the background and the column fill exactly this box.
    Box(
        modifier = Modifier
            .width(smallItemWidth)
            .height(height)
    ) {
        // FillBounds stretches the drawable to the box even if its aspect ratio differs.
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(id = resVolBackGround),
            contentDescription = "bg_vol",
            contentScale = ContentScale.FillBounds,
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center
        ) {
            // The channel icons are narrowed to 14dp and turned a quarter turn, the upper one
            // clockwise and the lower one counter-clockwise. Each takes weight 1, so the halves
            // split the height left over after the divider equally.
            Icon(
                modifier = Modifier
                    .weight(1f)
                    .width(14.dp)
                    .rotate(90f)
                    .pointerInteropFilter { motionEvent ->
                        when (motionEvent.action) {
                            // The key is sent only on the first touch. Holding the finger down
                            // does not repeat it, and releasing sends nothing more.
                            MotionEvent.ACTION_DOWN -> {
                                volState = VolState.VOL_UP
                                onClick.invoke(RemoteKey.KEY_CHUP)
                            }
                            else -> {
                                // Every later event of the gesture, including a move, an up or a
                                // cancel, returns the background to the idle drawable.
                                volState = VolState.NONE
                            }
                        }
                        // Returning true consumes every event, so no other handler underneath sees
                        // touches on this half.
                        true
                    }.onFocusChanged { newFocusState ->
                        if (!newFocusState.isFocused) {
                            // Losing focus also resets the highlight, so a press cut short without
                            // a following event cannot leave a half lit.
                            volState = VolState.NONE
                        }
                    },
                painter = painterResource(id = RemoteKey.KEY_CHUP.res),
                contentDescription = "vol_up",
                tint = ColorWhite
            )
            // Padding comes before background, so the 1.5dp divider line is drawn inset by 16dp on
            // each side rather than across the full width.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(1.5.dp)
                    .padding(horizontal = 16.dp)
                    .background(ColorA3A)
            )
            // This is the lower half, with the same touch handling as the upper one, but it sets
            // VOL_DOWN and sends the channel-down key.
            Icon(
                modifier = Modifier
                    .weight(1f)
                    .width(14.dp)
                    .rotate(-90f)
                    .pointerInteropFilter { motionEvent ->
                        when (motionEvent.action) {
                            MotionEvent.ACTION_DOWN -> {
                                volState = VolState.VOL_DOWN
                                onClick.invoke(RemoteKey.KEY_CHDOWN)
                            }
                            else -> {
                                volState = VolState.NONE
                            }
                        }
                        true
                    }.onFocusChanged { newFocusState ->
                        if (!newFocusState.isFocused) {
                            volState = VolState.NONE
                        }
                    },
                painter = painterResource(id = RemoteKey.KEY_CHDOWN.res),
                contentDescription = "vol_down",
                tint = ColorWhite
            )
        }
    }
}

/**
 * Volume rocker. It is identical to the channel rocker except for the keys sent and the icons,
 * which here keep their natural width and are not rotated.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ButtonSamsungVol(
    smallItemWidth: Dp,
    height: Dp,
    onClick: (RemoteKey) -> Unit
) {
    // This state is separate from the channel button's state, so pressing one rocker never
    // highlights the other.
    var volState by remember { mutableStateOf(VolState.NONE) }
    // Background highlights the half that is currently pressed
    val resVolBackGround = remember(volState) {
        when (volState) {
            VolState.VOL_UP -> {
                R.drawable.bg_vol_up
            }
            VolState.VOL_DOWN -> {
                R.drawable.bg_vol_down
            }
            else -> {
                R.drawable.bg_vol
            }
        }
    }
    Box(
        modifier = Modifier
            .width(smallItemWidth)
            .height(height)
    ) {
        Image(
            modifier = Modifier.fillMaxSize(),
            painter = painterResource(id = resVolBackGround),
            contentDescription = "bg_vol",
            contentScale = ContentScale.FillBounds,
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center
        ) {
            // This is the upper half. Touching it highlights the top via VOL_UP and sends the
            // volume-up key once per press.
            Icon(
                modifier = Modifier
                    .weight(1f)
                    .pointerInteropFilter { motionEvent ->
                        when (motionEvent.action) {
                            MotionEvent.ACTION_DOWN -> {
                                volState = VolState.VOL_UP
                                onClick.invoke(RemoteKey.VOL_UP)
                            }
                            else -> {
                                volState = VolState.NONE
                            }
                        }
                        // The event is consumed for every action type, the same as in the channel
                        // rocker.
                        true
                    }.onFocusChanged { newFocusState ->
                        if (!newFocusState.isFocused) {
                            volState = VolState.NONE
                        }
                    },
                painter = painterResource(id = RemoteKey.VOL_UP.res),
                contentDescription = "vol_up",
                tint = ColorWhite
            )
            // The divider has the same layout: 1.5dp tall, inset 16dp on each side by the padding
            // applied before the background.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(1.5.dp)
                    .padding(horizontal = 16.dp)
                    .background(ColorA3A)
            )
            // This is the lower half. Touching it highlights the bottom via VOL_DOWN and sends the
            // volume-down key once per press.
            Icon(
                modifier = Modifier
                    .weight(1f)
                    .pointerInteropFilter { motionEvent ->
                        when (motionEvent.action) {
                            MotionEvent.ACTION_DOWN -> {
                                volState = VolState.VOL_DOWN
                                onClick.invoke(RemoteKey.VOL_DOWN)
                            }
                            else -> {
                                volState = VolState.NONE
                            }
                        }
                        true
                    }.onFocusChanged { newFocusState ->
                        if (!newFocusState.isFocused) {
                            // A focus loss clears the highlight even if no up or cancel event
                            // arrived.
                            volState = VolState.NONE
                        }
                    },
                painter = painterResource(id = RemoteKey.VOL_DOWN.res),
                contentDescription = "vol_down",
                tint = ColorWhite
            )
        }
    }
}
