/*
 * Shows a dialog with a volume icon, a label and a slider, and sends slider moves to the view
 * model. The dialog reads the view model's state, converts its volume info to a Float position and
 * passes it to TrackVolume. TrackVolume keeps its own slider position and calls back on each real
 * change. The callback wraps the value in a VolumeAction and hands it to postAction. Visibility is
 * held by the caller's showDialog flag, which this code only clears on dismiss.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.volume

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color465
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorEF3
import co.garrebex.remote.sony.ui.theme.ColorWhite

/**
 * Slider over 0 to 100 that keeps the thumb where the user dragged it, while still following new
 * positions from outside.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TrackVolume(position: Float?, onVolumeChange: (Float) -> Unit) {
    // Keyed on position, so a new incoming value resets the local state. A null position becomes
    // 0. For example, with position 35f the slider shows 35; after a drag to 40 it shows 40 until
    // a different position arrives.
    var sliderPositionState by remember(position) { mutableStateOf(position ?: 0f) }
    val sliderColors = SliderDefaults.colors(
        thumbColor = ColorEF3,
        activeTrackColor = ColorEF3,
        activeTickColor = ColorEF3,
        inactiveTrackColor = Color465,
        inactiveTickColor = Color465
    )

    // One source is shared by the Slider and the custom Thumb, so the thumb reacts to the same
    // press and drag interactions as the slider.
    val interactionSource = remember { MutableInteractionSource() }

    Box(modifier = Modifier) {
        Slider(
            value = sliderPositionState,
            onValueChange = {
                // Only report the volume when the slider position actually moved
                if (sliderPositionState != it) {
                    onVolumeChange(it)
                }
                sliderPositionState = it
            },
            modifier = Modifier.height(16.dp),
            valueRange = 0f..100f,
            interactionSource = interactionSource,
            thumb = {
                SliderDefaults.Thumb(
                    interactionSource = interactionSource,
                    modifier = Modifier.align(Alignment.Center),
                    colors = sliderColors,
                    thumbSize = DpSize(12.dp, 12.dp)
                )
            },
            track = { sliderState ->
                SliderDefaults.Track(
                    sliderState = sliderState,
                    colors = sliderColors
                )
            }
        )
    }
}


/**
 * The caller owns showDialog. Setting it to false on dismiss only works if the caller stops
 * composing this dialog when the flag is false.
 */
@Composable
fun VolumeControlDialog(
    showDialog: MutableState<Boolean>,
    model: VolumeControlViewModel = hiltViewModel()
) {
    // Collected as Compose state, so each new viewState value recomposes the dialog and can move
    // the slider.
    val viewState = model.viewState.collectAsState()

    Dialog(
        onDismissRequest = {
            showDialog.value = false
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorC1D, RoundedCornerShape(8.dp))
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_volume),
                    contentDescription = "icon_volume",
                    modifier = Modifier.size(48.dp),
                    tint = ColorWhite
                )

                Text(
                    text = stringResource(id = R.string.volume_tv),
                    modifier = Modifier.padding(vertical = 16.dp),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = AppTextStyle.typography.body1.copy(
                        color = ColorWhite,
                        fontSize = 16.sp,
                        lineHeight = 19.sp
                    )
                )

                // A null volumeInfo or null volume gives a null position, which TrackVolume shows
                // as 0. The reported value is the raw slider Float, for example 42.7, and is not
                // rounded here.
                TrackVolume(viewState.value.volumeInfo?.volume?.toFloat()) {
                    model.postAction(
                        VolumeControlAction.VolumeAction(it)
                    )
                }
            }
        }
    )
}
