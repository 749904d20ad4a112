/*
 * Shows a modal bottom sheet that lists either a three-column album grid or a list of audio
 * tracks, with the sheet title switching between the album and music strings. It works out one
 * play/pause icon from the playback state and gives it only to the track whose contentUri matches
 * audioCurrent. Tapping a track calls reopenMusic for the current track or onMusicClick for any
 * other, and then hides the sheet. The toolbar back action and the sheet's own back action also
 * hide it, through the remembered coroutine scope.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseBottomSheet
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.ui.screen.cast.medialocal.view.ToolBarCast
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color505
import co.garrebex.remote.sony.ui.theme.ColorE93
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.LoadThumbnailAudioFromUrl
import co.garrebex.remote.sony.widget.clickableSingle
import co.garrebex.remote.sony.widget.gridItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ListAudioBottom(
    audioCurrent: LocalMedia?,
    stateInfo: Community.StateInfo?,
    modalBottomSheetState: ModalBottomSheetState,
    listMusic: List<LocalMedia>?,
    listAlbum: List<Album>? = null,
    isShowAlbum: Boolean,
    onAlbumClick: (Album) -> Unit,
    onMusicClick: (Int, LocalMedia) -> Unit,
    reopenMusic: () -> Unit,
    isPremium: Boolean,
) {
    // hide() is a suspend function, so every close path launches it in this composition-scoped
    // coroutine scope.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // The icon is remembered with stateInfo as the key, so it is worked out again only when a
    // different stateInfo object arrives. isFinish is checked first, so a state with isFinish and
    // isPlaying both true still shows the play icon. A null stateInfo also falls through to play.
    val iconPlay by remember(stateInfo) {
        derivedStateOf {
            if (stateInfo?.isFinish == true){
                R.drawable.ic_play_audio
            }else{
                if (stateInfo?.isPlaying == true){
                    R.drawable.ic_pause
                }else{
                    R.drawable.ic_play_audio
                }
            }
        }
    }

    BaseBottomSheet(
        sheetState = modalBottomSheetState,
        sheetContent = {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // isShowAlbum picks the title, so it matches whichever list the body shows
                        // when albums exist.
                        ToolBarCast(
                            title = context.getString(
                                if (isShowAlbum) R.string.album
                                else R.string.music
                            ),
                            isPremium = isPremium,
                            onBack = {
                                scope.launch {
                                    modalBottomSheetState.hide()
                                }
                            }
                        )
                    }
                },
                backgroundColor = Color505
            ){
                // The album grid needs both isShowAlbum and a non-empty album list. With
                // isShowAlbum true but no albums, the music list is shown under the album title.
                // If both lists are null or empty, the body stays blank.
                if (!listAlbum.isNullOrEmpty() && isShowAlbum) {
                    LazyColumn(
                        modifier = Modifier.padding(10.dp),
                    ) {
                        // listAlbum is smart-cast to non-null by the isNullOrEmpty check above, so
                        // indexing it here needs no null handling.
                        gridItems(listAlbum.size, 3) { i ->
                            val item = listAlbum[i]
                            ItemAlbum(
                                onAlbumClick = onAlbumClick,
                                album = item
                            )
                        }
                    }
                }else if (!listMusic.isNullOrEmpty()){
                    LazyColumn(
                        modifier = Modifier.padding(20.dp),
                    ) {
                        // Each row's key is its index as a string, so a row's identity follows its
                        // position in listMusic, not the media it shows.
                        items(count = listMusic.size, key = { it.toString() }) {
                            val item = listMusic[it]
                            // Rows that are not the current track always get the play icon,
                            // whatever the playback state is.
                            ItemAudio(
                                localMedia = item,
                                iconPlay = if (item.contentUri == audioCurrent?.contentUri) iconPlay else R.drawable.ic_play_audio,
                                onClick = { local ->
                                    if (item.contentUri == audioCurrent?.contentUri){
                                        // Tapping the track that is already current reopens it
                                        // instead of reporting a new selection.
                                        reopenMusic()
                                    }else{
                                        // The row index and the LocalMedia handed back by
                                        // ItemAudio are passed on to the caller.
                                        onMusicClick(it, local)
                                    }
                                    scope.launch {
                                        // The sheet hides after either branch, so every track tap
                                        // closes it.
                                        modalBottomSheetState.hide()
                                    }
                                }
                            )
                        }
                    }
                }
            }
        },
        onBack = {
            scope.launch {
                modalBottomSheetState.hide()
            }
        }
    )
}

@Composable
fun ItemAlbum(onAlbumClick: (Album) -> Unit, album: Album){
    Column(
        modifier = Modifier
            .padding(10.dp)
            .clickableSingle {
            onAlbumClick(album)
        }
    ){
        // A null cover is passed as an empty string, and resDefault supplies the audio_default
        // drawable to the loader. aspectRatio(1f) keeps each cover square at the cell's width.
        LoadThumbnailAudioFromUrl(
            album.stringCover.orEmpty(),
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            resDefault = R.drawable.audio_default
        )
        Text(
            text = album.name,
            modifier = Modifier.padding(vertical = 8.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTextStyle.typography.subtitle1.copy(
                color = ColorWhite,
                fontSize = 16.sp
            )
        )
        // The plural label is used only when countMedia is non-null and greater than 1. A count of
        // 3 gives lb_songs, while a count of 0 or 1 gives lb_song.
        Text(
            text = StringBuilder().append(album.countMedia).append(' ').append(
                if (album.countMedia != null && album.countMedia!!.toInt() > 1)
                    stringResource(R.string.lb_songs)
                else stringResource(R.string.lb_song)
            ).toString(),
            modifier = Modifier,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTextStyle.typography.caption.copy(
                color = ColorE93,
                fontSize = 12.sp
            )
        )
    }
}
