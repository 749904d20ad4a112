/*
 * Renders a video cast panel: a frame of about 16:9 showing a thumbnail, with elapsed and total
 * time overlaid at the bottom and a seek track, followed by a row of playback controls.
 * UIVideoCast places TimeLineTrack and TrackVideo inside its Box so both draw over the thumbnail,
 * and hands its callbacks straight on to TrackVideo and UIActionImageCast. Both time labels come
 * from formatTimeMilliSeconds, which shows mm:ss or hh:mm:ss; formatTimeSeconds converts seconds
 * to milliseconds and reuses it.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import android.annotation.SuppressLint
import android.net.Uri

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction.UIActionImageCast
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.LoadImageFromUrl
import co.garrebex.remote.sony.util.LoadThumbnailVideo

/**
 * The BoxScope receiver lets the row align itself to the bottom of the caller's Box, so this can
 * only be called inside a Box.
 */
@SuppressLint("DefaultLocale")
@Composable
fun BoxScope.TimeLineTrack(
    positionMilli: Long?,
    durationMilli: Long?,
    stateInfo: Community.StateInfo?,
) {
    // The position shows 00:00 unless stateInfo is present and not finished; a null isFinish
    // counts as not finished. The keys include isPlaying and isFinish, so a change in either field
    // also rebuilds the text.
    val positionTime by remember(positionMilli, stateInfo, stateInfo?.isPlaying, stateInfo?.isFinish) {
        derivedStateOf {
            formatTimeMilliSeconds(
                if (stateInfo != null && stateInfo.isFinish != true) {
                    positionMilli
                } else null
            )
        }
    }
    // Same gating as the position: when stateInfo is null or finished, the total reads 00:00
    // instead of the real length.
    val durationTime by remember(durationMilli, stateInfo, stateInfo?.isPlaying, stateInfo?.isFinish) {
        derivedStateOf {
            formatTimeMilliSeconds(
                if (stateInfo != null && stateInfo.isFinish != true) {
                    durationMilli
                } else null
            )
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(start = 8.dp, end = 8.dp, bottom = 12.dp)
            .align(Alignment.BottomCenter),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = positionTime,
            style = AppTextStyle.typography.caption.copy(
                color = ColorWhite,
                fontSize = 12.sp
            )
        )
        // The weighted spacer takes all leftover width, pushing the position to the left edge and
        // the duration to the right edge.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = durationTime,
            style = AppTextStyle.typography.caption.copy(
                color = ColorWhite,
                fontSize = 12.sp
            )
        )
    }
}

@Composable
fun UIVideoCast(
    urlThumbnail: String? = null,
    contentUri: Uri? = null,
    stateInfo: Community.StateInfo?,
    positionMilli: Long,
    durationMilli: Long,
    onPlay: () -> Unit,
    onAutoPlay: () -> Unit,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    enablePrevious: Boolean,
    enableNext: Boolean,
    isAutoPlay: Boolean,
    onVolume: () -> Unit,
    onTrackChange: (Community.SeekingInfo) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // A width-to-height ratio of 1.78 is roughly 16:9; the background colour is all that shows
        // when no thumbnail is available.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.78f)
                .background(ColorC1D)
        ) {
            // A URL thumbnail wins over the content URI; if both are null, only the background is
            // drawn.
            if (urlThumbnail != null) {
                LoadImageFromUrl(
                    urlThumbnail,
                    modifier = Modifier
                        .clip(RectangleShape)
                        .fillMaxSize()
                )
            } else if (contentUri != null) {
                LoadThumbnailVideo(
                    contentUri,
                    modifier = Modifier
                        .align(Alignment.Center),
                )
            }

            // Box children draw in order, so the time labels and the track are painted over the
            // thumbnail.
            TimeLineTrack(
                positionMilli = positionMilli,
                durationMilli = durationMilli,
                stateInfo = stateInfo,
            )
            // The seek bar takes the duration first, then the position.
            TrackVideo(
                durationMilli,
                positionMilli,
                stateInfo,
                onTrackChange
            )
        }

        // enableAutoPlay is always true here; whether auto-play is on comes from isAutoPlay.
        UIActionImageCast(
            onAutoPlay = onAutoPlay,
            onPrevious = onPrevious,
            onPlay = onPlay,
            onNext = onNext,
            enablePrevious = enablePrevious,
            enableNext = enableNext,
            enableAutoPlay = true,
            isAutoPlay = isAutoPlay,
            stateInfo = stateInfo,
            onVolume = onVolume,
        )
    }
}

// ----- Time Helpers -----

@SuppressLint("DefaultLocale")
fun formatTimeMilliSeconds(milliSeconds: Long?): String {
    // Null gives "00:00", the same text as any value under one second.
    if (milliSeconds == null) {
        return String.format("%02d:%02d", 0, 0)
    }
    // Integer division truncates, so 1999 ms becomes 1 s.
    val totalSecond = milliSeconds / 1000
    val hours = totalSecond / 3600
    val minute = (totalSecond % 3600) / 60
    val second = totalSecond % 60
    // Hours appear only when there is at least one: 3,725,000 ms gives 3725 s, then 1 h, 125 %
    // 3600 / 60 = 2 min, 5 s, so "01:02:05". 125,000 ms gives "02:05". Because of the % 3600 step,
    // minutes stay within 0 to 59.
    return if (hours > 0) {
        String.format("%02d:%02d:%02d", hours, minute, second)
    } else {
        String.format("%02d:%02d", minute, second)
    }
}

/**
 * Null stays null and so also yields "00:00"; for example, 90 s becomes 90,000 ms, which gives
 * "01:30".
 */
fun formatTimeSeconds(seconds: Long?): String {
    val ms = seconds?.times(1000)
    return formatTimeMilliSeconds(ms)
}
