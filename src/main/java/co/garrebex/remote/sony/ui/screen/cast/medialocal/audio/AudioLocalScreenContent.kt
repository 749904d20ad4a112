package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import a0.g0_2

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.volume.VolumeControlDialog
import co.garrebex.remote.sony.ui.theme.AppColor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import s4.k_2

/**
 * Screen body used as a Compose content lambda that takes the scaffold's padding. It reads its
 * State holders each time it is invoked, so changes to them trigger recomposition of this body.
 */
@OptIn(ExperimentalMaterialApi::class)
class AudioLocalScreenContent(
    private val uiAudioLocalState: State<AudioLocalState>,
    private val openVolumeControl: MutableState<Boolean>,
    private val scrollState: g0_2,
    private val trackPosition: State<Long?>,
    private val audioLocalViewModel: AudioLocalViewModel,
    private val context: Context,
    private val limitCast: MutableState<Boolean>,
    private val navController: k_2,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val scope: CoroutineScope,
    private val modalListMusicLocalBottom: ModalBottomSheetState,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(it: PaddingValues) {
        // Only the top inset from the padding values is applied. Bottom and horizontal padding are
        // left unused.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.background)
                .padding(
                    top = it.calculateTopPadding(),
                ),
        ) {
            // isCast chooses between the cast player controls and the local library browser. The
            // volume dialog below sits outside this branch, so it can appear in either mode.
            if (uiAudioLocalState.value.isCast) {
                UICastAudio(
                    audioCurrent = uiAudioLocalState.value.audioCurrent,
                    mediaState = uiAudioLocalState.value.mediaStateInfo,
                    durationCurr = trackPosition.value,
                    enablePrevious = uiAudioLocalState.value.enablePrevious,
                    enableNext = uiAudioLocalState.value.enableNext,
                    isShuffle = uiAudioLocalState.value.isShuffle,
                    isMute = uiAudioLocalState.value.volumeInfo != null,
                    isRepeat = uiAudioLocalState.value.replayAudio,
                    onPlay = AudioLocalLambda1(
                        audioLocalViewModel = audioLocalViewModel,
                        context = context,
                    ),
                    onBack = AudioLocalLambda2(
                        limitCast = limitCast,
                        navController = navController,
                        limitUsageViewModel = limitUsageViewModel,
                        audioLocalViewModel = audioLocalViewModel,
                        context = context,
                    ),
                    onRepeat = AudioLocalLambda3(
                        audioLocalViewModel = audioLocalViewModel,
                    ),
                    onNext = AudioLocalLambda4(
                        limitCast = limitCast,
                        navController = navController,
                        limitUsageViewModel = limitUsageViewModel,
                        audioLocalViewModel = audioLocalViewModel,
                        context = context,
                    ),
                    onVolumeControl = remember(openVolumeControl) {
                        {
                            // remember keyed on openVolumeControl keeps the same callback instance
                            // across recompositions while the state holder is unchanged.
                            openVolumeControl.value = true
                        }
                    },
                    onShowListAudio = {
                        scope.launch {
                            // Launched in the screen's scope, so the click handler returns
                            // immediately instead of waiting for the call.
                            modalListMusicLocalBottom.e()
                        }
                    },
                    onShuffle = {
                        audioLocalViewModel.postAction(
                            action = AudioLocalAction.ShuffleAction(
                                shuffle = !uiAudioLocalState.value.isShuffle,
                            ),
                        )
                    },
                    onSeek = {
                        audioLocalViewModel.postAction(
                            action = AudioLocalAction.ChangeSeek(
                                seek = it,
                            ),
                        )
                    },
                )
            } else {
                UIAudioLocal(
                    listAllAudios = uiAudioLocalState.value.allAudios,
                    listAlbum = uiAudioLocalState.value.albums,
                    audioCurrent = uiAudioLocalState.value.audioCurrent,
                    mediaState = uiAudioLocalState.value.mediaStateInfo,
                    scrollState = scrollState,
                    onBack = {
                        if (uiAudioLocalState.value.albumCurrent != null) {
                            // With an album open, backing out first restores the full audio list
                            // and then hides the album list. With no album selected, only the hide
                            // action is posted.
                            audioLocalViewModel.postAction(
                                action = AudioLocalAction.UpdateAllAudio,
                            )
                        }
                        audioLocalViewModel.postAction(
                            action = AudioLocalAction.ShowListAlbum(false),
                        )
                        scope.launch(Dispatchers.IO) {
                            // Unlike the cast branch, this launch runs on Dispatchers.IO.
                            modalListMusicLocalBottom.e()
                        }
                    },
                    onSort = AudioLocalLambda6(
                        audioLocalViewModel = audioLocalViewModel,
                        scope = scope,
                        modalListMusicLocalBottom = modalListMusicLocalBottom,
                    ),
                    onPlay = AudioLocalLambda7(
                        limitCast = limitCast,
                        navController = navController,
                        limitUsageViewModel = limitUsageViewModel,
                        audioLocalViewModel = audioLocalViewModel,
                        context = context,
                    ),
                    onLongPressPlay = AudioLocalLambda8(
                        audioLocalViewModel = audioLocalViewModel,
                        scope = scope,
                        modalListMusicLocalBottom = modalListMusicLocalBottom,
                    ),
                    onChangeSelectedAudio = AudioLocalLambda9(
                        audioLocalViewModel = audioLocalViewModel,
                    ),
                )
            }
            // Reading the flag here subscribes this body to it, so setting it true from
            // onVolumeControl shows the dialog. The dialog receives the same state holder.
            if (openVolumeControl.value) {
                VolumeControlDialog(
                    openVolumeControl = openVolumeControl,
                )
            }
        }
    }
}
