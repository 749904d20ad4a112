/*
 * Builds a two-part volume rocker from a background drawable that changes with the pressed half
 * and two stacked icons that read raw touch events. A touch-down on an icon sets the shared
 * volState and sends that icon's key to onClick. Any later event on that icon sets the state back
 * to NONE, which restores the plain background.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.model.RemoteKey
import co.garrebex.remote.sony.ui.theme.ColorA3A
import co.garrebex.remote.sony.ui.theme.ColorWhite

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ButtonRokuVol(smallItemWidth: Dp, height: Dp, onClick: (RemoteKey)-> Unit) {
    // Kept across recompositions; only the two touch handlers below change it.
    var volState by remember { mutableStateOf(VolState.NONE) }
    // Keyed on volState, so the drawable is chosen again only when the state changes; NONE falls
    // through to the plain background.
    val image = remember(volState) {
        when(volState) {
            VolState.VOL_UP ->  R.drawable.bg_vol_up
            VolState.VOL_DOWN -> R.drawable.bg_vol_down
            else ->  R.drawable.bg_vol
        }
    }
        // The background image and the icon column share this fixed size.
        Box(modifier = Modifier.width(smallItemWidth).height(height)) {
            Image(painter = painterResource(id = image), contentDescription = "bg_vol", modifier = Modifier.fillMaxSize(),contentScale = ContentScale.FillBounds)
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                // weight(1f) on both icons splits the height left after the 1.5dp divider, so with
                // a height of 120dp each icon gets 59.25dp.
                Icon(
                    painter = painterResource(id = RemoteKey.VOL_UP.res),
                    contentDescription = "vol_up",
                    modifier = Modifier.weight(1f).pointerInteropFilter { event ->
                        // Highlight the upper half while pressed, reset on any other action
                        when (event.action) {
                            // onClick fires once per touch-down; holding the finger does not
                            // repeat it.
                            MotionEvent.ACTION_DOWN -> {
                                volState = VolState.VOL_UP
                                onClick(RemoteKey.VOL_UP)
                            }
                            else -> {
                                // A move, up or cancel event clears the highlight, so even a
                                // slight finger movement restores the plain background.
                                volState = VolState.NONE
                            }
                        }
                        // Returning true consumes every event, including the ones that clear the
                        // highlight.
                        true
                    },
                    tint = ColorWhite)
                // Padding comes before background in the chain, so the divider line is inset 20dp
                // from each side.
                Spacer(Modifier.padding(horizontal = 20.dp).fillMaxWidth().background(ColorA3A).height(1.5.dp))
                Icon(
                    painter = painterResource(id = RemoteKey.VOL_DOWN.res),
                    contentDescription = "vol_down",
                    modifier = Modifier.weight(1f).pointerInteropFilter { event ->
                        when (event.action) {
                            // Same handling as the upper icon, but VOL_DOWN is used for both the
                            // highlight and the sent key.
                            MotionEvent.ACTION_DOWN -> {
                                volState = VolState.VOL_DOWN
                                onClick(RemoteKey.VOL_DOWN)
                            }
                            else -> {
                                volState = VolState.NONE
                            }
                        }
                        true
                    },
                    tint = ColorWhite)
            }
        }
}
