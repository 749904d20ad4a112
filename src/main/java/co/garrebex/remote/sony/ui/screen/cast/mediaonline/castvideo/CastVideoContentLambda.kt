/*
 * Builds the cast video screen from the current CastVideoState: player controls (UIVideoCast) on
 * top, and below them a rounded panel with a handle bar, a title and a three-column grid of
 * videos. Every value is read from viewState inside the composable, so a change to that state
 * recomposes the screen. Player events go to the view model through action objects. The next
 * action and the grid content also receive limitCast, navController and limitUsageViewModel.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color080
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorWhite

import androidx.navigation.NavHostController

internal class CastVideoContentLambda(
    private val viewState: State<CastVideoState>,
    private val openVolumeControl: MutableState<Boolean>,
    private val videoOnlineViewModel: CastVideoViewModel,
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // One value sets the gap above the controls, the panel's top corner radius and the panel's
        // inner padding.
        val panelSpacing = 20.dp
        // Modifier order matters: the background is drawn before the inset padding, so it also
        // covers the inset area, and content starts at the top inset plus 20dp.
        Column(
            modifier = Modifier
                .background(AppColor.background)
                .padding(top = padding.calculateTopPadding())
                .fillMaxSize()
                .padding(top = panelSpacing)
        ) {
            val mediaCurrent: LocalMedia? = viewState.value.mediaCurrent
            val thumbnail: String? = mediaCurrent?.videoInfo?.thumbnail
            val mediaStateInfo = viewState.value.mediaStateInfo
            // Without seeking info, the position falls back to 0, so the track shows the start.
            val position: Long = viewState.value.mediaSeekingInfo?.position ?: 0L
            val currentMedia: LocalMedia? = viewState.value.mediaCurrent
            // The stored duration is treated as seconds and scaled to milliseconds for
            // durationMilli: 95 becomes 95000. If there is no media, no videoInfo or no duration,
            // the result is 0.
            val duration: Long = currentMedia?.videoInfo?.duration?.toLong()?.times(1000) ?: 0L
            val enablePrevious: Boolean = viewState.value.enablePrevious
            val enableNext: Boolean = viewState.value.enableNext
            val autoPlay: Boolean = viewState.value.isAutoPlay
            // These callbacks are rebuilt on every recomposition. Only the volume callback below is
            // remembered.
            val previousAction = PreviousMediaAction(videoOnlineViewModel)
            val autoPlayAction = AutoPlayToggleAction(videoOnlineViewModel, viewState)
            // Next is gated by the usage limit.
            val nextAction =
                CastPressAction(limitCast, navController, limitUsageViewModel, videoOnlineViewModel)
            val playAction = PauseVideoAction(videoOnlineViewModel)
            // Keyed on the openVolumeControl holder, so the same callback instance survives
            // recomposition until a different state object is passed in.
            val volumeAction = remember(openVolumeControl) { OpenVolumeControlAction(openVolumeControl) }
            UIVideoCast(
                urlThumbnail = thumbnail,
                stateInfo = mediaStateInfo,
                positionMilli = position,
                durationMilli = duration,
                onPlay = playAction,
                onAutoPlay = autoPlayAction,
                onNext = nextAction,
                onPrevious = previousAction,
                enablePrevious = enablePrevious,
                enableNext = enableNext,
                isAutoPlay = autoPlay,
                onVolume = volumeAction,
                onTrackChange = ChangeSeekAction(videoOnlineViewModel)
            )
            // The panel's top corners and inner padding both use panelSpacing, and fillMaxSize
            // lets it take the space the Column leaves below the controls.
            val modifier: Modifier = Modifier
                .background(ColorC1D, RoundedCornerShape(topStart = panelSpacing, topEnd = panelSpacing))
                .fillMaxSize()
                .padding(panelSpacing)
            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Handle bar, 32 by 4 dp. The Int given to RoundedCornerShape is a percentage, so
                // its corners are 16 percent rounded.
                Box(
                    modifier = Modifier
                        .width(32.dp)
                        .height(4.dp)
                        .background(Color080, RoundedCornerShape(16))
                )
                val stringResource: String = stringResource(R.string.slideshow)
                val typographyStyle: TextStyle = AppTextStyle.typography.subtitle1
                // copy keeps the other subtitle1 attributes and overrides only the colour and the
                // font size.
                val textStyle: TextStyle = typographyStyle.copy(color = ColorWhite, fontSize = 16.sp)
                Text(
                    text = stringResource,
                    modifier = Modifier.padding(vertical = 12.dp),
                    style = textStyle
                )
                // With no videos, the handle and title still show, but no grid is built.
                if (!viewState.value.listVideo.isEmpty()) {
                    // Fixed(3) lays the items out three per row; for example, 7 videos give three
                    // rows, and the last row holds one item.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        content = CastVideoGridContent(
                            viewState,
                            limitCast,
                            navController,
                            limitUsageViewModel,
                            videoOnlineViewModel
                        )
                    )
                }
            }
        }
    }
}
