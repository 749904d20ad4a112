/*
 * Draws the local image screen body, switching between a plain image browser and a casting layout
 * according to a shared cast flag. The constructor keeps the mutable states, view models, context,
 * navigation controller and grid state, and each composition reads the current flags through
 * delegated properties. While casting, it stacks an optional preview of the current image, the
 * cast control row, the album header, and either the album picker or a three-column thumbnail
 * grid. Click handlers are separate objects built from the same view models and limit flag. A
 * fixed bottom spacer ends the column in both modes.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction.UIActionImageCast
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.ViewSpace
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.util.LoadImageFromUri

import androidx.navigation.NavHostController

/**
 * The invoke signature matches a composable content lambda that takes PaddingValues, so an
 * instance can be passed wherever such a lambda is expected.
 */
class ImageLocalScreenContent(
    private val isCastState: MutableState<Boolean>,
    private val isShowAlbumState: MutableState<Boolean>,
    private val uiImageLocalState: State<ImageLocalState>,
    private val imageLocalViewModel: ImageLocalViewModel,
    private val context: Context,
    private val navController: NavHostController,
    private val limitCastState: MutableState<Boolean>,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val stateGrid: LazyGridState
) {
    @Composable
    operator fun invoke(it: PaddingValues) {
        // Delegated reads register these states with the current composition, so a change to the
        // cast, album or UI state recomposes this body.
        val isCast by isCastState
        val isShowAlbum by isShowAlbumState
        val currentUiImageLocalState by uiImageLocalState
        // Only the top inset of the padding is applied; the bottom, start and end insets are
        // ignored, and the 180 dp spacer at the end gives the bottom room instead.
        Column(modifier = Modifier.background(AppColor.background).padding(top = it.calculateTopPadding())) {
            // The browser receives the state holders rather than the values read above, so it
            // reads and observes them on its own.
            if (!isCast) {
                UIImageLocal(isShowAlbumState, uiImageLocalState, imageLocalViewModel, context, navController)
            } else {
                // While casting: current image, cast controls, album name and the album images
                Column(modifier = Modifier.fillMaxWidth().padding(top = 12.dp)) {
                    // The preview box is left out entirely when no image is selected, so the cast
                    // controls move up to the top of the column.
                    if (currentUiImageLocalState.imageCurrent != null) {
                        // The area is full width and a fixed 210 dp tall; FillHeight scales the
                        // image to that height while keeping its aspect ratio, so its width
                        // follows from the image proportions.
                        Box(modifier = Modifier.fillMaxWidth(1f).height(210.dp).background(ColorC1D)) {
                            // The safe call is still needed after the null check because a
                            // delegated local cannot be smart cast.
                            LoadImageFromUri(
                                currentUiImageLocalState.imageCurrent?.contentUri,
                                contentScale = ContentScale.FillHeight,
                                modifier = Modifier.align(Alignment.TopCenter).fillMaxSize()
                            )
                        }
                    }
                    // The second and fourth lambdas are previous and next; the others are no-ops
                    // here. Only next is gated by the usage limit, whose flag is read at click
                    // time, so a change after composition still takes effect.
                    UIActionImageCast(
                        NoOpActionA,
                        PreviousMediaClick(imageLocalViewModel, context),
                        NoOpActionB,
                        NextMediaClick(limitCastState, navController, limitUsageViewModel, imageLocalViewModel, context),
                        currentUiImageLocalState.enablePrevious,
                        currentUiImageLocalState.enableNext,
                        false,
                        false,
                        null
                    )
                    // The album may be null when none is selected; the header takes its click
                    // handler as a separate object that holds only the view model.
                    NameInfoAlbum(currentUiImageLocalState.albumCurrent, ShowAlbumListClick(imageLocalViewModel))
                    Box(modifier = Modifier) {
                        // This flag comes from the separate mutable state, not from
                        // ImageLocalState.isShowAlbum, so the two values can differ.
                        if (isShowAlbum) {
                            UIImageAlbum(uiImageLocalState, imageLocalViewModel)
                        } else {
                            Row(
                                modifier = Modifier
                                    .background(ColorC1D, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                                    .fillMaxWidth()
                                    .padding(16.dp)
                            ) {
                                // A null image list and an empty one both leave the rounded panel
                                // empty, with no grid.
                                if (!currentUiImageLocalState.images.isNullOrEmpty()) {
                                    // Same limit gate as the next button: over the limit, tapping
                                    // a thumbnail shows the subscription screen instead of casting.
                                    LazyVerticalGrid(
                                        columns = GridCells.Fixed(3),
                                        state = stateGrid,
                                        content = LazyGridContent(
                                            uiImageLocalState,
                                            limitCastState,
                                            navController,
                                            limitUsageViewModel,
                                            imageLocalViewModel,
                                            context
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Placed after the if-else, so both the browser and the casting layout end with the
            // same 180 dp gap.
            ViewSpace(180.dp)
        }
    }
}
