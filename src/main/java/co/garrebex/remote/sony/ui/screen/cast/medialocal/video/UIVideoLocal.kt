/*
 * Shows local videos as either an album list or a grid of video thumbnails, depending on the
 * caller-held isShowAlbum flag. Both views read their data from a VideoLocalState held in State.
 * Taps become actions posted to VideoLocalViewModel: SelectAlbum from the album list, and
 * ShowCastVideo from the grid. Each list ends with an 80dp ViewSpace.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.data.cast.CastType
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.formatTimeMilliSeconds
import co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ItemAlbum
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color505
import co.garrebex.remote.sony.ui.theme.Color5FF
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.LoadThumbnailVideo
import co.garrebex.remote.sony.widget.clickableSingle
import co.garrebex.remote.sony.widget.gridItems

@Composable
fun ItemVideo(item: LocalMedia, itemSelect: LocalMedia? = null, onVideo: (LocalMedia) -> Unit) {
    // This is a var because the selection border is appended only for the highlighted item. The
    // whole chain goes to LoadThumbnailVideo, so the click, clip and border apply to the
    // thumbnail, not to the outer Box.
    var modifier =
        Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(RoundedCornerShape(2.dp))
            .clickableSingle {
                onVideo(item)
            }
    // Highlight the currently selected video
    if (item.contentUri == itemSelect?.contentUri)
        modifier = modifier.border(2.dp, Color5FF, RoundedCornerShape(2.dp))
    Box(
        modifier = Modifier
            .padding(vertical = 0.dp),
    ) {
        // The thumbnail is drawn first, so the duration text that follows sits on top of it in the
        // bottom-end corner.
        LoadThumbnailVideo(item.contentUri, modifier)
        // item.duration is passed unchanged to formatTimeMilliSeconds, so it is treated as
        // milliseconds.
        Text(
            text = formatTimeMilliSeconds(item.duration),
            style = AppTextStyle.typography.caption.copy(
                color = ColorWhite,
                fontSize = 12.sp
            ),
            modifier = Modifier
                .padding(8.dp)
                .align(Alignment.BottomEnd)
        )
    }
}

@Composable
fun UIVideoAlbum(
    viewState: State<VideoLocalState>,
    videoLocalViewModel: VideoLocalViewModel
) {
    // When there are no albums, nothing is composed here, not even the trailing spacer.
    if (viewState.value.albums.isNotEmpty()) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(Color505)
        ) {
            // Items are keyed by position, and each row reads the album currently at its index.
            items(viewState.value.albums.size, key = { it.toString() }) { index ->
                val album = viewState.value.albums[index]
                // The current album is passed alongside each row. The callback wraps whatever
                // album ItemAlbum hands back into a SelectAlbum action.
                ItemAlbum(
                    album,
                    CastType.VIDEO,
                    viewState.value.albumCurrent,
                    { videoLocalViewModel.postAction(VideoLocalAction.SelectAlbum(it)) }
                )
            }
            item {
                // This adds 80dp of empty space after the last album row.
                ViewSpace(height = 80.dp)
            }
        }
    }
}

@Composable
fun UIVideoLocal(
    isShowAlbum: MutableState<Boolean>,
    viewState: State<VideoLocalState>,
    videoLocalViewModel: VideoLocalViewModel,
    context: Context
) {
    Box(modifier = Modifier) {
        // Reading isShowAlbum.value here recomposes this Box whenever the caller toggles the flag,
        // switching between the two views.
        if (isShowAlbum.value)
            UIVideoAlbum(viewState, videoLocalViewModel)
        else {
            val videos = viewState.value.videos
            // The grid is built only for a non-null, non-empty list, and the later videos!! calls
            // rely on this check. The lambdas re-read viewState.value.videos rather than the local
            // videos, so they depend on it still being non-null when they run.
            if (videos.isNullOrEmpty().not()) {
                LazyColumn(modifier = Modifier) {
                    // The index is the video's position in the videos list. It is forwarded to
                    // ShowCastVideo together with true and the context.
                    gridItems(viewState.value.videos!!.size, 3, Modifier) { index ->
                        val video = viewState.value.videos!![index]
                        // itemSelect is null here, so the border is added only when the video's
                        // contentUri equals null.
                        ItemVideo(
                            item = video,
                            itemSelect = null,
                            onVideo = {
                                videoLocalViewModel.postAction(
                                    VideoLocalAction.ShowCastVideo(
                                        true,
                                        it,
                                        index,
                                        context
                                    )
                                )
                            })
                    }
                    item {
                        // This leaves 80dp of empty space after the last grid row.
                        ViewSpace(height = 80.dp)
                    }
                }
            }
        }
    }
}

/**
 * ViewSpace is a full-width box of the given height, transparent unless another color is passed.
 */
@Composable
fun ViewSpace(height: Dp, color: Color = ColorTransparent) {
    Box(
        modifier = Modifier
            .height(height)
            .fillMaxWidth()
            .background(color = color)
    )
}
