package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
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

@Suppress("NAME_SHADOWING")
internal class VideoLocalScreenContent(private val isCast: MutableState<Boolean>, private val isShowAlbum: MutableState<Boolean>, private val uiVideoLocalState: State<VideoLocalState>, private val videoLocalViewModel: VideoLocalViewModel, private val context: Context, private val `$dirty`: Int, private val openVolumeControl: MutableState<Boolean>, private val limitCast: MutableState<Boolean>, private val navController: NavController, private val limitUsageViewModel: LimitUsageViewModel, private val stateGrid: LazyGridState) : Function3<PaddingValues, Composer, Int, Unit> {
  override fun invoke(padding: PaddingValues, `$composer`: Composer, `$changed`: Int) {
    var `$changed` = `$changed`
    // Padding's change bits (mask 0xe) are empty when the caller did not know; compare it here and
    // record 4 for changed, 2 for unchanged.
    if ((`$changed` and 0xe) == 0) {
      `$changed` = `$changed` or if (`$composer`.changed(padding)) 4 else 2
    }
    // Skip only when the masked bits equal 18, meaning padding is known unchanged, and the
    // composer also permits skipping.
    if ((`$changed` and 0x5b) != 18 || !`$composer`.skipping) {
      // Only the top inset is taken from the padding; bottom and side insets are not applied.
      val modifier = Modifier.fillMaxSize().background(AppColor.background).padding(top = padding.calculateTopPadding())
      Column(modifier, horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        // The local browser shows only while not casting; casting switches to the player, album
        // name and album list or grid below.
        if (!isCast.value) UIVideoLocal(isShowAlbum, uiVideoLocalState, videoLocalViewModel, context, `$composer`, `$dirty` and 0x380 or 0x1006)
        else Column(Modifier.fillMaxSize().padding(top = 12.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
          // With no current video the player is omitted, but the album name and the list below
          // still show.
          uiVideoLocalState.value.videoCurrent?.let {
            UIVideoCast(uri = it.contentUri ,
                            uiState = uiVideoLocalState.value.mediaStateInfo, currentStatePlay = uiVideoLocalState.value.mediaSeekingInfo?.position ?: 0L,
                            maxDuration =it.duration, onPlay = PlayAction(videoLocalViewModel, context), onSeek = SeekAction(videoLocalViewModel, uiVideoLocalState),
                            toCast = CastAction(limitCast, navController, limitUsageViewModel, videoLocalViewModel, context), onStop = StopAction(videoLocalViewModel, context),
                            enablePrevious = uiVideoLocalState.value.enablePrevious, enableNext = uiVideoLocalState.value.enableNext,
                            isAutoPlay = uiVideoLocalState.value.isAutoPlay, onVolume = remember(openVolumeControl) { OpenVolumeControl(openVolumeControl) }, onNext = NextAction(videoLocalViewModel))
          }
          NameInfoAlbum(uiVideoLocalState.value.albumCurrent, AlbumAction(videoLocalViewModel), `$composer`, 8)
          Box(contentAlignment = Alignment.TopStart) {
            if (isShowAlbum.value) {
              // The album list and video grid share one Box slot; isShowAlbum picks which one.
              UIVideoAlbum(uiVideoLocalState, videoLocalViewModel, `$composer`, `$dirty` shr 3 and 0x70)
            } else {
              UiVideoBottomCast(uiVideoLocalState.value.videos, uiVideoLocalState.value.videoCurrent, BottomCastAction(limitCast, navController, limitUsageViewModel, videoLocalViewModel, context), stateGrid, `$composer`, 72)
            }
          }
        }
        ViewSpace(180, 0L, `$composer`, 6, 2)
      }
    } else {
      // When skipped, the content already composed for this group is kept as is.
      `$composer`.skipToGroupEnd()
    }
  }
}
