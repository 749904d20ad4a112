/*
 * Builds the Compose screens for local audio. The home list shows up to four tracks and up to six
 * albums, each section under a header with a "see all" link, and a player screen shows the track
 * being cast. UIAudioLocal gets its lists and playback state from the caller and reports every tap
 * through callbacks, so it loads and plays nothing itself. Each track row is drawn by ItemAudio,
 * and it shows a pause icon only for the current track while that track plays. UICastAudio lays
 * out artwork, titles, seek bar, timeline, transport controls, and the list and volume buttons for
 * one track.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction.UIActionAudioCast
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.TimeLineTrack
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.TrackVideo
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color5FF
import co.garrebex.remote.sony.ui.theme.ColorB9A
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.LoadThumbnailAudioFromUrl
import co.garrebex.remote.sony.util.server.KtorSever
import co.garrebex.remote.sony.widget.clickableSingle
import co.garrebex.remote.sony.widget.gridItems

/**
 * Null or empty lists hide only that section's items; both headers and the bottom spacer are
 * always emitted, so the "see all" links stay reachable.
 */
@Composable
fun UIAudioLocal(
    audios: List<LocalMedia>?,
    albums: List<Album>?,
    audioCurrent: LocalMedia?,
    stateInfo: Community.StateInfo?,
    scrollState: LazyListState,
    onSeeAllAudios: () -> Unit,
    onSeeAllAlbums: () -> Unit,
    onAudioItem: (item: LocalMedia, position: Int) -> Unit,
    onAlbumItem: (album: Album) -> Unit,
    reopenAudio: () -> Unit
) {
    // Caps on how many tracks and albums are previewed; remember keeps them fixed across
    // recompositions.
    val MAX_AUDIO = remember { 4 }
    val MAX_ALBUM = remember { 6 }
    // A finished state wins over playing, so isFinish = true with isPlaying = true still shows
    // play; a null stateInfo also gives play. The remember key makes a new stateInfo object
    // rebuild the derivation.
    val iconPlay by remember(stateInfo) {
        derivedStateOf {
            if (stateInfo?.isFinish == true) {
                R.drawable.ic_play_audio
            } else {
                if (stateInfo?.isPlaying == true) {
                    R.drawable.ic_pause
                } else {
                    R.drawable.ic_play_audio
                }
            }
        }
    }

    LazyColumn(
        modifier = Modifier.padding(20.dp),
        state = scrollState
    ) {
        // region audios
        item {
            // header
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.music),
                        modifier = Modifier.weight(1f),
                        style = AppTextStyle.typography.subtitle1.copy(
                            fontSize = 24.sp,
                            color = ColorWhite
                        )
                    )
                    Text(
                        text = stringResource(R.string.see_all),
                        modifier = Modifier.clickableSingle {
                            onSeeAllAudios()
                        },
                        style = AppTextStyle.typography.caption.copy(
                            fontSize = 16.sp,
                            color = Color5FF
                        )
                    )
                }
            }
        }
        if (!audios.isNullOrEmpty()) {
            // Clamps the row count to the list size, e.g. 2 tracks give 2 rows and 10 tracks give
            // 4, so audios[index] never goes out of bounds.
            var max = MAX_AUDIO
            if (max > audios.size) {
                max = audios.size
            }
            // Keys are the index as a string, so rows are identified by position, not by track; a
            // reordered list reuses slots by position.
            items(
                count = max,
                key = { "$it" },
            ) { index ->
                val localMedia = remember(audios, index) { audios[index] }
                // Tracks are matched to the current one by contentUri; every non-matching row
                // always gets the plain play icon whatever the playback state.
                ItemAudio(
                    localMedia = localMedia,
                    iconPlay = if (localMedia.contentUri == audioCurrent?.contentUri) iconPlay else R.drawable.ic_play_audio
                ) {
                    // Tapping the track already loaded reopens the player instead of starting it
                    // again; other taps report the item and its index, which is also its index in
                    // the full list because only the first entries are shown.
                    if (localMedia.contentUri == audioCurrent?.contentUri) {
                        reopenAudio.invoke()
                    } else {
                        onAudioItem.invoke(it, index)
                    }
                }
            }
        }
        // endregion

        // region albums
        item {
            // header
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp, bottom = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.album),
                        modifier = Modifier.weight(1f),
                        style = AppTextStyle.typography.subtitle1.copy(
                            fontSize = 24.sp,
                            color = ColorWhite
                        )
                    )
                    Text(
                        text = stringResource(R.string.see_all),
                        modifier = Modifier.clickableSingle {
                            onSeeAllAlbums()
                        },
                        style = AppTextStyle.typography.caption.copy(
                            fontSize = 16.sp,
                            color = Color5FF
                        )
                    )
                }
            }
        }
        if (!albums.isNullOrEmpty()) {
            // Same clamp for albums, e.g. 4 albums give 4 cells and 9 give 6; gridItems receives
            // this count together with 3.
            var max = MAX_ALBUM
            if (max > albums.size) {
                max = albums.size
            }
            gridItems(max, 3) { index ->
                val album = remember(albums, index) { albums[index] }
                // The album tap is forwarded unchanged to the caller.
                ItemAlbum({ onAlbumItem.invoke(it) }, album)
            }
        }
        //endregion

        item {
            // Trailing space so the last album row does not sit flush against the list's bottom
            // padding.
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * One track row: thumbnail, title and artist, and a small round icon. The whole row is clickable
 * and hands back the same LocalMedia it was given; the icon resource is chosen by the caller and
 * defaults to play.
 */
@Composable
fun ItemAudio(
    localMedia: LocalMedia,
    iconPlay: Int = R.drawable.ic_play_audio,
    onClick: (LocalMedia) -> Unit
) {
    // Used as the corner radius of the thumbnail and reused as the row's vertical padding and the
    // gap above the artist line.
    val cornerRadius = 8.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = cornerRadius)
            .clickableSingle {
                onClick.invoke(localMedia)
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val sizeImage = 60.dp
        // A null thumbnail becomes an empty URL, and audio_default is passed as resDefault for
        // that case.
        LoadThumbnailAudioFromUrl(
            imageUrl = localMedia.thumbnail.orEmpty(),
            modifier = Modifier
                .size(sizeImage)
                .clip(RoundedCornerShape(cornerRadius)),
            resDefault = R.drawable.audio_default
        )

        // weight(1f) gives the text column all remaining width, which pushes the icon box to the
        // row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp)
        ) {
            // Missing title or artist renders as an empty line, so rows keep the same height.
            Text(
                text = localMedia.title ?: "",
                style = AppTextStyle.typography.subtitle1.copy(
                    fontSize = 16.sp,
                    color = ColorWhite
                )
            )
            Text(
                modifier = Modifier.padding(top = cornerRadius),
                text = localMedia.artist ?: "",
                style = AppTextStyle.typography.caption.copy(
                    fontSize = 12.sp,
                    color = ColorB9A
                )
            )
        }

        // Padding is applied after size, so the 20dp circle leaves 20 − 2 × 6 = 8dp for the icon.
        Box(
            modifier = Modifier
                .size(20.dp)
                .clip(CircleShape)
                .background(ColorB9A, CircleShape)
                .padding(6.dp)
        ) {
            Icon(
                painter = painterResource(iconPlay),
                contentDescription = "icon_play",
                modifier = Modifier.align(Alignment.Center),
                tint = ColorWhite
            )
        }
    }
}

/**
 * Player screen for one track. Every control only calls its callback, and playback position,
 * shuffle, replay and enable flags all come from the caller, so this screen keeps no state of its
 * own.
 */
@Composable
fun UICastAudio(
    audio: LocalMedia?,
    stateInfo: Community.StateInfo?,
    trackPosition: Long?,
    enablePrevious: Boolean,
    enableNext: Boolean,
    isShuffle: Boolean,
    isSupportVolume: Boolean,
    replayAudio: ReplayAudio,
    onPlay: () -> Unit,
    onNext: () -> Unit,
    onRotate: () -> Unit,
    onPrevious: () -> Unit,
    onVolume: () -> Unit,
    onAudioLit: () -> Unit,
    onShuffle: () -> Unit,
    onTrackChange: (Community.SeekingInfo) -> Unit
) {
    // The context is needed by KtorSever to build the artwork URL from the content URI.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(start = 20.dp, end = 20.dp)
            .fillMaxSize()
    ) {
        // A null audio sends Uri.EMPTY to the URL builder instead of skipping the image;
        // aspectRatio(1f) keeps the artwork square at full width minus 80dp of side padding.
        LoadThumbnailAudioFromUrl(
            imageUrl = KtorSever.getUrlThumbAudioFormUri(
                context, audio?.contentUri ?: Uri.EMPTY
            ),
            modifier = Modifier
                .padding(horizontal = 40.dp, vertical = 16.dp)
                .fillMaxWidth()
                .aspectRatio(1f),
            resDefault = R.drawable.audio_default
        )

        Text(
            text = audio?.title ?: "",
            modifier = Modifier.padding(top = 50.dp),
            style = AppTextStyle.typography.h1.copy(
                fontSize = 24.sp,
                color = ColorWhite
            )
        )

        Text(
            text = audio?.artist ?: "",
            modifier = Modifier.padding(top = 4.dp, bottom = 16.dp),
            style = AppTextStyle.typography.caption.copy(
                fontSize = 16.sp,
                color = ColorWhite
            )
        )

        Box {
            // The seek bar takes duration before position and reports user seeks through
            // onTrackChange.
            TrackVideo(audio?.duration, trackPosition, stateInfo, onTrackChange)
        }
        Box {
            // TimeLineTrack takes position before duration, the reverse of TrackVideo, so the
            // argument order must be kept when editing either call.
            TimeLineTrack(trackPosition, audio?.duration, stateInfo)
        }

        // Arguments are positional, so their order must match UIActionAudioCast's parameter list
        // exactly; swapping two callbacks of the same type would still compile.
        UIActionAudioCast(
            Modifier,
            onShuffle,
            onPrevious,
            onPlay,
            onNext,
            onRotate,
            replayAudio,
            enablePrevious,
            enableNext,
            isShuffle,
            stateInfo
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 16.dp, end = 8.dp)
        ) {
            // One size is shared by both action icons so they line up.
            val iconSize = 24.dp
            Icon(
                painter = painterResource(id = R.drawable.ic_list_music),
                contentDescription = "ic_list_music",
                modifier = Modifier
                    .size(iconSize)
                    .clickableSingle {
                        onAudioLit.invoke()
                    },
                tint = ColorWhite
            )

            // The weighted spacer pins the volume icon to the right edge; with volume unsupported,
            // only the list icon remains at the left.
            Spacer(modifier = Modifier.weight(1f))
            if (isSupportVolume) {
                Icon(
                    painter = painterResource(R.drawable.ic_volume),
                    contentDescription = "ic_volume",
                    modifier = Modifier
                        .size(iconSize)
                        .clickableSingle {
                            onVolume.invoke()
                        },
                    tint = ColorWhite
                )
            }
        }
    }
}
