/*
 * Shows a modal bottom sheet that lists cast candidates, each with its thumbnail, title, URL and
 * resolution. Tapping a row reports that media and its position in the list to the caller. The
 * close icon hides the sheet through a coroutine scope remembered by the composable. The header
 * and list are built only while the sheet state is visible. ItemVideoCast draws one row and passes
 * its click up, and CastVideoBottomSheet adds the row index before calling onLocalMedia.
 */
package co.garrebex.remote.sony.ui.screen.browser

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color111
import co.garrebex.remote.sony.ui.theme.ColorC67
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.LoadImageFromUrl
import co.garrebex.remote.sony.widget.clickableSingle
import kotlinx.coroutines.launch

/**
 * The caller owns modalBottomSheetState and opens the sheet; this composable only hides it. The
 * main layout content is empty, so the sheet is the only thing drawn.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CastVideoBottomSheet(
    modalBottomSheetState: ModalBottomSheetState,
    castList: List<LocalMedia>,
    onLocalMedia: (LocalMedia, Int) -> Unit,
) {
    // hide() is a suspend function and a click handler is not a coroutine, so the scope is needed
    // to run it; the scope follows this composable's lifetime.
    val scope = rememberCoroutineScope()
    ModalBottomSheetLayout(
        sheetContent = {
            if (modalBottomSheetState.isVisible) {
                // The column takes half of the available height, and the list below scrolls inside
                // that space.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(0.5f)
                        .background(Color111)
                        .padding(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The Box stacks the title and the close icon in one row-sized area, so the
                    // title stays centred while the icon sits at the right edge.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        Text(
                            text = stringResource(id = R.string.cast_link),
                            modifier = Modifier
                                .align(Alignment.Center),
                            style = AppTextStyle.typography.subtitle1.copy(
                                color = ColorWhite, fontSize = 20.sp
                            )
                        )

                        Icon(
                            modifier = Modifier
                                .size(16.dp)
                                .clickableSingle {
                                    // hide() animates the sheet closed; once it is hidden, the
                                    // isVisible branch swaps the content for the spacer.
                                    scope.launch { modalBottomSheetState.hide() }
                                }
                                .align(Alignment.CenterEnd),
                            painter = painterResource(id = R.drawable.ic_close),
                            tint = ColorWhite,
                            contentDescription = "close"
                        )

                    }

                    // With an empty castList only the header is shown and no list is composed.
                    if (castList.isNotEmpty()) {
                        LazyColumn(
                            modifier = Modifier
                                .padding(top = 20.dp)
                                .fillMaxSize()
                        ) {
                            // Keys are built from positions, not from media, so a key belongs to a
                            // slot. Removing the first of three items makes the old second item
                            // take key "0". The index given to onLocalMedia is the position in
                            // castList at the time of composition.
                            items(castList.size, key = { it.toString() }) { index ->
                                ItemVideoCast(castList[index]) { localMedia ->
                                    onLocalMedia(localMedia, index)
                                }
                            }

                            // The trailing 30dp spacer adds room below the last row.
                            item {
                                Spacer(Modifier.height(30.dp))

                            }
                        }
                    }
                }
            } else {
                // While hidden, the sheet holds only a 1dp spacer instead of the full header and
                // list.
                Spacer(Modifier.height(1.dp))
            }
        },
        sheetState = modalBottomSheetState,
        sheetBackgroundColor = Color111,
    ) {}
}

/**
 * Draws one row, made of a fixed 120x60dp rounded thumbnail followed by three lines of text. A tap
 * anywhere on the row passes the given media to onLocalMedia.
 */
@Composable
private fun ItemVideoCast(media: LocalMedia, onLocalMedia: (LocalMedia) -> Unit) {
    // videoInfo may be null; each field below then falls back to an empty string.
    val videoInfo = media.videoInfo
    Row(
        modifier = Modifier
            .padding(vertical = 12.dp)
            .clickableSingle {
                onLocalMedia(media)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        LoadImageFromUrl(
            imageUrl = videoInfo?.thumbnail.orEmpty(),
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .height(60.dp)
                .width(120.dp)
        )

        // weight(1f) gives the text column the width left after the thumbnail and the 12dp gap, so
        // long text ellipsizes instead of widening the row.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1f)
        ) {
            // The title may wrap to two lines; longer titles end in an ellipsis.
            Text(
                text = videoInfo?.title ?: "",
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = AppTextStyle.typography.caption
                    .copy(
                        color = ColorWhite,
                        fontSize = 16.sp
                    )
            )

            Text(
                text = videoInfo?.url ?: "",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = AppTextStyle.typography.caption
                    .copy(
                        color = ColorWhite,
                        fontSize = 12.sp
                    )
            )

            // The resolution is the only line drawn in ColorC67 rather than white.
            Text(
                text = videoInfo?.resolution ?: "",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = AppTextStyle.typography.caption
                    .copy(
                        color = ColorC67,
                        fontSize = 16.sp
                    )
            )
        }

    }
}
