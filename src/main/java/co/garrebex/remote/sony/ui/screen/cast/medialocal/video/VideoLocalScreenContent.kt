/*
 * Switches the local video body on isCast: outside cast mode it hands everything to UIVideoLocal,
 * and while casting it builds a player panel, album header and album or video list from the
 * current VideoLocalState snapshot. User actions reach VideoLocalViewModel through small action
 * objects built from the view model, context, limit flags and navController. The isShowAlbum flag
 * picks which list shows under the album name.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.compose.foundation.lazy.grid.LazyGridState
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.image.NameInfoAlbum
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.UIVideoCast
import co.garrebex.remote.sony.ui.theme.AppColor

/**
 * Body of the local video sheet: the video browser outside cast mode, and the player, album name
 * and album list or grid while casting.
 */
@Composable
internal fun VideoLocalScreenContent(
  padding: PaddingValues,
  isCast: MutableState<Boolean>,
  isShowAlbum: MutableState<Boolean>,
  uiVideoLocalState: State<VideoLocalState>,
  videoLocalViewModel: VideoLocalViewModel,
  context: Context,
  openVolumeControl: MutableState<Boolean>,
  limitCast: MutableState<Boolean>,
  navController: NavController,
  limitUsageViewModel: LimitUsageViewModel,
  stateGrid: LazyGridState,
) {
  // Only the top inset of padding is applied; its bottom, start and end values are ignored here.
  val modifier = Modifier.fillMaxSize().background(AppColor.background).padding(top = padding.calculateTopPadding())
  Column(modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
    if (!isCast.value) UIVideoLocal(isShowAlbum, uiVideoLocalState, videoLocalViewModel, context)
    else Column(Modifier.fillMaxSize().padding(top = 12.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
      // The player is drawn only when videoCurrent is non-null, and the album name and list still
      // render without it.
      uiVideoLocalState.value.videoCurrent?.let {
        // positionMilli falls back to 0 when mediaSeekingInfo is null; only the volume callback is
        // wrapped in remember, keyed on openVolumeControl, so the other action objects are rebuilt
        // on each recomposition.
        UIVideoCast(contentUri = it.contentUri,
                        stateInfo = uiVideoLocalState.value.mediaStateInfo, positionMilli = uiVideoLocalState.value.mediaSeekingInfo?.position ?: 0L,
                        durationMilli = it.duration, onPlay = PlayPauseAction(videoLocalViewModel, context), onAutoPlay = AutoPlayToggle(videoLocalViewModel, uiVideoLocalState),
                        onNext = CastNextAction(limitCast, navController, limitUsageViewModel, videoLocalViewModel, context), onPrevious = PreviousMediaAction(videoLocalViewModel, context),
                        enablePrevious = uiVideoLocalState.value.enablePrevious, enableNext = uiVideoLocalState.value.enableNext,
                        isAutoPlay = uiVideoLocalState.value.isAutoPlay, onVolume = remember(openVolumeControl) { OpenVolumeControl(openVolumeControl) }, onTrackChange = SeekChange(videoLocalViewModel))
      }
      // The album name gets a ShowAlbumList action built on the same view model.
      NameInfoAlbum(uiVideoLocalState.value.albumCurrent, ShowAlbumList(videoLocalViewModel))
      Box(contentAlignment = Alignment.TopStart) {
        if (isShowAlbum.value) {
          UIVideoAlbum(uiVideoLocalState, videoLocalViewModel)
        } else {
          // The grid reuses the caller's stateGrid, so its scroll state is kept while isShowAlbum
          // switches to the album list and back.
          UiVideoBottomCast(uiVideoLocalState.value.videos, uiVideoLocalState.value.videoCurrent, CastVideoClick(limitCast, navController, limitUsageViewModel, videoLocalViewModel, context), stateGrid)
        }
      }
    }
    // A fixed 180 dp space follows the content in both modes.
    ViewSpace(180.dp)
  }
}
