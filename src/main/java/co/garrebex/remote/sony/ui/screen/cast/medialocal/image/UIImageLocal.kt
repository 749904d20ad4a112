/*
 * Shows the local-image picker for casting. The shared isShowAlbum flag picks what it draws:
 * either the album list or a grid of the current album's images. Choosing an album posts
 * SelectAlbum to ImageLocalViewModel. Tapping an image does one of two things. If casting is
 * limited, it opens the subscription screen. Otherwise it records a cast press on
 * LimitUsageViewModel and then posts ShowCastImage. Everything is read from the passed
 * ImageLocalState, so both lists redraw when that state changes, and each list ends with
 * SpaceNavigationBar padding.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.cast.CastType
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.ViewSpace
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color505
import co.garrebex.remote.sony.ui.theme.Color5FF
import co.garrebex.remote.sony.ui.theme.ColorB9A
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.LoadImageFromUri
import co.garrebex.remote.sony.util.LoadThumbnailVideo
import co.garrebex.remote.sony.widget.clickableSingle
import co.garrebex.remote.sony.widget.gridItems

@Composable
fun UIImageLocal(
    isShowAlbum: MutableState<Boolean>,
    viewState: State<ImageLocalState>,
    viewModel: ImageLocalViewModel,
    context: Context,
    navController: NavController,
    model: LimitUsageViewModel = hiltViewModel()
) {
    val uiState = model.viewState.collectAsState()
    // Keyed on isLimitCast, so this state is rebuilt each time the collected flag changes. The tap
    // lambda reads limitCast.value when the tap happens, so it acts on the latest flag.
    val limitCast = remember(uiState.value.isLimitCast) {
        mutableStateOf(uiState.value.isLimitCast)
    }
    Box(modifier = Modifier) {
        // When true, the album list takes the place of the grid, and no image cell is composed.
        if (isShowAlbum.value) {
            UIImageAlbum(viewState, viewModel)
        } else {
            val images = viewState.value.images
            // A null or empty list draws nothing, not even the trailing space. This check is what
            // keeps the !! below from throwing.
            if (!images.isNullOrEmpty()) {
                LazyColumn(modifier = Modifier) {
                    // Each index is a position in images. The same index is sent with
                    // ShowCastImage, so the view model receives the tapped item together with its
                    // place in the list.
                    gridItems(viewState.value.images!!.size, 3, Modifier) { index ->
                        val image = viewState.value.images!![index]
                        ItemImage(item = image, onImage = {
                            if (limitCast.value) {
                                navController.navigateWithArg(
                                    ScreenName.SubscriptionScreen,
                                    SubscriptionArg("CASTING_PHOTO", "limit_usage"),
                                    true,
                                )
                            } else {
                                // The usage action is posted before the cast action, so the press
                                // is counted even if the cast itself fails later.
                                model.postAction(LimitUsageAction.CastPress)
                                viewModel.postAction(
                                    ImageLocalAction.ShowCastImage(true, it, context, index)
                                )
                            }

                        })
                    }
                    // Trailing blank space so the last row can scroll clear of the bars.
                    item { SpaceNavigationBar() }
                }
            }
        }
    }
}

@Composable
fun ItemAlbum(item: Album, castType: CastType, album: Album?, onAlbum: (Album) -> Unit) {
    Row(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 8.dp)
            .fillMaxWidth()
            .clickableSingle(onClick = { onAlbum.invoke(item) }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no cover URI, no thumbnail is drawn. The 12dp spacer still is, so the text starts
        // at the row's left edge plus 12dp.
        item.uriCover?.let {
            // IMAGE decodes the cover as a picture. Every other cast type loads it as a video
            // thumbnail.
            if (castType == CastType.IMAGE)
                LoadImageFromUri(
                    it,
                    modifier = Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(4.dp))
                )
            else
                LoadThumbnailVideo(
                    it,
                    modifier = Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(4.dp))
                )
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text all the width that is left, which keeps the check icon at the
        // right end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.name,
                style = AppTextStyle.typography.h1.copy(
                    color = ColorWhite,
                    fontSize = 16.sp
                )
            )
            Text(
                text = item.countMedia.toString(),
                style = AppTextStyle.typography.caption.copy(
                    color = ColorB9A, fontSize = 16.sp
                )
            )
        }

        // A null album means no row shows the check. Otherwise only the row whose id matches gets
        // it.
        if (album != null && item.id == album.id)
            Icon(
                painter = painterResource(id = R.drawable.ic_check),
                "ic_check", modifier = Modifier.size(24.dp),
                tint = Color5FF
            )
    }
}

@Composable
fun ItemImage(item: LocalMedia,  media: LocalMedia? = null, onImage: (LocalMedia) -> Unit) {
    val cornerImage = 2.dp
    // Padding comes before clip, so the 8dp gap stays outside both the rounded corners and the
    // click area. aspectRatio(1f) makes each cell a square as wide as its column.
    var modifier = Modifier
        .padding(8.dp)
        .fillMaxWidth()
        .aspectRatio(1f)
        .clip(RoundedCornerShape(cornerImage))
        .clickableSingle(onClick = { onImage(item) })

    // Highlight the selected image with a border
    if (item.contentUri == media?.contentUri)
        // The border is as wide as the corner radius (2dp). It is added after the clip, so it
        // follows the same rounded shape.
        modifier = modifier.border(cornerImage, Color5FF, RoundedCornerShape(cornerImage))

    Box(
        modifier = Modifier.padding(vertical = 0.dp)
    ) {
        LoadImageFromUri(
            item.contentUri, modifier = modifier
        )
    }
}

@Composable
fun UIImageAlbum(viewState: State<ImageLocalState>, viewModel: ImageLocalViewModel) {
    // An empty album list draws nothing, including the trailing space.
    if (viewState.value.albums.isNotEmpty()) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(Color505)
        ) {
            // The key is the index as text, so keys follow list positions rather than album
            // identity.
            items(viewState.value.albums.size, key = { it.toString() }) { index ->
                val album = viewState.value.albums[index]
                // CastType.IMAGE makes the covers load as images. albumCurrent decides which row
                // shows the check.
                ItemAlbum(album, CastType.IMAGE,
                    viewState.value.albumCurrent) {
                    viewModel.postAction(ImageLocalAction.SelectAlbum(it))
                }
            }
            item { SpaceNavigationBar() }
        }
    }
}

/**
 * Blank space that ends a list, so its last row can scroll up clear of the cast bar and the
 * navigation bar.
 */
@Composable
fun SpaceNavigationBar() {
    ViewSpace(180.dp)
}
