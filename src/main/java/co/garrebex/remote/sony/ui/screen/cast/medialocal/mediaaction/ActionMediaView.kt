/*
 * Draws the playback control rows for casting local media: an audio bar (shuffle, previous,
 * play/pause, next, repeat) and an image bar (auto-play, previous, play/pause, next, volume). Each
 * row splits its width into equal weighted slots so the icons stay evenly spaced. Previous and
 * next are greyed when their flag is false, and the flag is also handed to clickableSingle. The
 * play slot goes to ButtonPlay when a playback state is known. The image bar also reads volume
 * information from a Hilt-provided view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.ReplayAudio
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color5FF
import co.garrebex.remote.sony.ui.theme.Color999
import co.garrebex.remote.sony.ui.theme.ColorB9A
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle

/**
 * Holds no state of its own: the shuffle, repeat and enable looks come only from the parameters,
 * so callers must pass new values to change them, and every tap is forwarded unchanged to the
 * matching callback.
 */
@Composable
fun UIActionAudioCast(
    modifier: Modifier = Modifier,
    onShuffle: () -> Unit,
    onPrevious: () -> Unit,
    onPlay: () -> Unit,
    onNext: () -> Unit,
    onRotate: () -> Unit,
    replayAudio: ReplayAudio,
    enablePrevious: Boolean,
    enableNext: Boolean,
    isShuffle: Boolean,
    stateInfo: Community.StateInfo?,
) {
    Row(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp)
    ) {
        // One 24dp size shared by every icon in the row.
        val size = 24.dp
        // weight(1f, true) gives the icon one equal share of the row width, and the tint turns to
        // the highlight colour while isShuffle is true.
        Icon(painter = painterResource(R.drawable.ic_shuffle),
            contentDescription = "ic_shuffle",
            modifier = Modifier.size(size).weight(1f, true)
                .clickableSingle(onClick = remember(onShuffle) { { onShuffle() } }),
            tint = if (isShuffle) Color5FF else ColorWhite
        )
        // Keyed on enablePrevious, so the colour is recomputed only when that flag changes: true
        // gives white, false gives grey.
        val previousColor = remember(enablePrevious) {
            if (enablePrevious) ColorWhite else Color999
        }
        // enablePrevious is passed to clickableSingle as well as driving the grey tint.
        Icon(painter = painterResource(R.drawable.ic_previous),
            contentDescription = "ic_previous",
            modifier = Modifier.size(size).weight(1f, true)
                .clickableSingle(enablePrevious, remember(onPrevious) { { onPrevious() } }),
            tint = previousColor
        )
        // A known playback state lets ButtonPlay choose between play and pause; with null a fixed
        // play icon fills the same weighted slot, so the layout does not shift either way.
        if (stateInfo != null) {
            ButtonPlay(
                stateInfo = stateInfo,
                onPlay = onPlay
            )
        } else {
            Icon(painter = painterResource(R.drawable.ic_play_audio),
                contentDescription = "ic_play_audio",
                modifier = Modifier.size(size).weight(1f, true)
                    .clickableSingle(onClick = remember(onPlay) { { onPlay() } }),
                tint = ColorWhite
            )
        }
        val nextColor = remember(enableNext) {
            if (enableNext) ColorWhite else Color999
        }
        Icon(painter = painterResource(R.drawable.ic_next),
            contentDescription = "ic_next",
            modifier = Modifier.size(size).weight(1f, true)
                .clickableSingle(enableNext, remember(onNext) { { onNext() } }),
            tint = nextColor
        )
        // The outer Box takes the weighted slot, and the inner fixed-size Box centres the icon
        // inside it, so the badge below can be aligned to the icon's top-right corner rather than
        // to the whole slot.
        Box(modifier = Modifier.size(size).weight(1f, true)) {
            Box(modifier = Modifier.size(size).align(Alignment.Center)) {
                // Any repeat mode other than NONE tints the icon with the highlight colour,
                // ONE_SHOT included.
                val color = remember(replayAudio) {
                    if (replayAudio == ReplayAudio.NONE) ColorWhite else Color5FF
                }
                Icon(painter = painterResource(R.drawable.ic_rotate),
                    contentDescription = "ic_rotate",
                    modifier = Modifier.size(size)
                        .clickableSingle(onClick = remember(onRotate) { { onRotate() } }),
                    tint = color
                )
                // "1" marks repeating a single track
                val number = remember(replayAudio) {
                    // NONE and ONE_SHOT give an empty string, and every other ReplayAudio value
                    // gives "1".
                    if (replayAudio == ReplayAudio.NONE || replayAudio == ReplayAudio.ONE_SHOT) "" else "1"
                }
                // An empty string skips the Text entirely, so no badge is laid out for NONE or
                // ONE_SHOT.
                if (number.isNotBlank()) {
                    Text(
                        modifier = Modifier.align(Alignment.TopEnd),
                        text = number,
                        style = AppTextStyle.typography.caption.copy(
                            color = ColorWhite,
                            fontSize = 12.sp
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Uses the same slot layout as the audio bar, but the first slot is auto-play and the last slot is
 * volume.
 */
@Composable
fun UIActionImageCast(
    onAutoPlay: () -> Unit,
    onPrevious: () -> Unit,
    onPlay: () -> Unit,
    onNext: () -> Unit,
    enablePrevious: Boolean,
    enableNext: Boolean,
    enableAutoPlay: Boolean,
    isAutoPlay: Boolean,
    stateInfo: Community.StateInfo?,
    onVolume: (() -> Unit)? = null,
    actionMediaViewModel: ActionMediaViewModel = hiltViewModel()
) {
    // Collecting the view model's state flow recomposes this row whenever volumeInfo changes,
    // which can show or hide the volume button.
    val state by actionMediaViewModel.viewState.collectAsState()
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
    ) {
        val size = 24.dp
        // The column keeps its weighted slot and its click handler whatever enableAutoPlay is;
        // only the icon and label inside it depend on that flag.
        Column(
            modifier = Modifier.weight(1f, true)
                .clickableSingle(onClick = remember(onAutoPlay) { { onAutoPlay() } })
        ) {
            if (enableAutoPlay) {
                // isAutoPlay selects the on or off drawable and is re-read only when the flag
                // changes.
                val autoIcon = remember(isAutoPlay) {
                    if (isAutoPlay) R.drawable.ic_auto_on else R.drawable.ic_auto_off
                }
                Icon(painter = painterResource(autoIcon),
                    contentDescription = "auto_play",
                    modifier = Modifier.height(size),
                    tint = ColorWhite
                )
                // maxLines = 1 keeps the small label from wrapping and making the row taller.
                Text(
                    text = stringResource(R.string.lb_auto_play),
                    maxLines = 1,
                    style = AppTextStyle.typography.caption.copy(
                        color = ColorB9A,
                        fontSize = 10.sp
                    )
                )
            }
        }
        val previousColor = remember(enablePrevious) {
            if (enablePrevious) ColorWhite else Color999
        }
        Icon(painter = painterResource(R.drawable.ic_previous),
            contentDescription = "ic_previous",
            modifier = Modifier.size(size).weight(1f, true)
                .clickableSingle(enablePrevious, remember(onPrevious) { { onPrevious() } }),
            tint = previousColor
        )
        if (stateInfo != null) {
            ButtonPlay(
                stateInfo = stateInfo,
                onPlay = onPlay
            )
        } else {
            Icon(painter = painterResource(R.drawable.ic_play_audio),
                contentDescription = "ic_play_audio",
                modifier = Modifier.size(size).weight(1f, true)
                    .clickableSingle(onClick = remember(onPlay) { { onPlay() } }),
                tint = ColorWhite
            )
        }
        val nextColor = remember(enableNext) {
            if (enableNext) ColorWhite else Color999
        }
        Icon(painter = painterResource(R.drawable.ic_next),
            contentDescription = "ic_next",
            modifier = Modifier.size(size).weight(1f, true)
                .clickableSingle(enableNext, remember(onNext) { { onNext() } }),
            tint = nextColor
        )
        // The volume button needs both volumeInfo from the view model and a callback from the
        // caller; otherwise a Spacer of the same size and weight keeps five slots, so the other
        // icons do not move.
        if (state.volumeInfo != null && onVolume != null) {
            Icon(painter = painterResource(R.drawable.ic_volume),
                contentDescription = "ic_volume",
                modifier = Modifier.size(size).weight(1f, true)
                    .clickableSingle(onClick = remember(onVolume) { { onVolume() } }),
                tint = ColorWhite
            )
        } else {
            Spacer(modifier = Modifier.size(size).weight(1f, true))
        }
    }
}


/**
 * Declared on RowScope so it can call weight and take an equal slot in either caller's Row.
 */
@Composable
fun RowScope.ButtonPlay(
    stateInfo: Community.StateInfo?,
    onPlay: () -> Unit,
) {
    // Keyed on stateInfo, so the drawable is recomputed only when an unequal state arrives.
    val icon = remember(
        stateInfo
    ) {
        // A finish flag of true is checked before isPlaying. For example, isFinish=true with
        // isPlaying=true shows play, while isFinish=null or false with isPlaying=true shows pause.
        // A null or false isPlaying always shows play.
        if (stateInfo == null) {
            R.drawable.ic_play_audio
        } else {
            if (stateInfo.isFinish == true) {
                R.drawable.ic_play_audio
            } else {
                when (stateInfo.isPlaying) {
                    true -> {
                        R.drawable.ic_pause
                    }
                    else -> R.drawable.ic_play_audio
                }
            }
        }
    }
    Icon(painter = painterResource(icon),
        contentDescription = "ic_play_audio",
        modifier = Modifier
            .size(24.dp)
            .weight(1f, true)
            .clickableSingle(onClick = remember(onPlay){{
                onPlay()
            }}),
        tint = ColorWhite
    )
}
