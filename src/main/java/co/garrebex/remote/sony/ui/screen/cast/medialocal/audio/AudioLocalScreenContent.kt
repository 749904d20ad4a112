/*
 * Draws the local audio screen inside a scaffold body, choosing between a cast player and a
 * browsable audio and album library based on the isCast flag in the observed state. User actions
 * are handled either by action objects built from the view model, context, limit flag, navigation
 * controller and sheet state, or by inline lambdas that post AudioLocalAction values to the view
 * model. Sheet opening runs as a launch in the supplied coroutine scope. The volume dialog is
 * controlled by the openVolumeControl flag, which both modes share.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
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

import androidx.navigation.NavHostController

/**
 * The constructor stores State holders rather than plain values. Each read of .value happens
 * inside the composable invoke, so Compose tracks it and recomposes the body when the state
 * changes. Values copied in at construction would not update.
 */
@OptIn(ExperimentalMaterialApi::class)
class AudioLocalScreenContent(
    private val uiAudioLocalState: State<AudioLocalState>,
    private val openVolumeControl: MutableState<Boolean>,
    private val scrollState: LazyListState,
    private val trackPosition: State<Long?>,
    private val audioLocalViewModel: AudioLocalViewModel,
    private val context: Context,
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val scope: CoroutineScope,
    private val modalListMusicLocalBottom: ModalBottomSheetState,
) {
    /**
     * Marked operator so an instance can be called like a composable function with the scaffold's
     * padding, as in content(padding). Only the top inset from that padding is applied.
     */
    @Composable
    operator fun invoke(it: PaddingValues) {
        // background comes before padding in the modifier chain, so the background colour also
        // fills the top inset area.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.background)
                .padding(
                    top = it.calculateTopPadding(),
                ),
        ) {
            // Every property read below goes through uiAudioLocalState.value during composition,
            // so switching isCast swaps the whole subtree on the next recomposition.
            if (uiAudioLocalState.value.isCast) {
                // isSupportVolume is derived from whether volumeInfo is present, so a null
                // volumeInfo gives false. Apart from onVolume, the action objects are rebuilt on
                // every recomposition. onShuffle reads isShuffle when it is clicked, not when it
                // is composed, so a current true posts ShuffleAction(false). onTrackChange
                // forwards the value it receives unchanged as rqt.
                UICastAudio(
                    audio = uiAudioLocalState.value.audioCurrent,
                    stateInfo = uiAudioLocalState.value.mediaStateInfo,
                    trackPosition = trackPosition.value,
                    enablePrevious = uiAudioLocalState.value.enablePrevious,
                    enableNext = uiAudioLocalState.value.enableNext,
                    isShuffle = uiAudioLocalState.value.isShuffle,
                    isSupportVolume = uiAudioLocalState.value.volumeInfo != null,
                    replayAudio = uiAudioLocalState.value.replayAudio,
                    onPlay = PlayPauseAudioAction(
                        audioLocalViewModel = audioLocalViewModel,
                        context = context,
                    ),
                    onPrevious = PreviousMediaAction(
                        limitCast = limitCast,
                        navController = navController,
                        limitUsageViewModel = limitUsageViewModel,
                        audioLocalViewModel = audioLocalViewModel,
                        context = context,
                    ),
                    onRotate = ReplayAudioAction(
                        audioLocalViewModel = audioLocalViewModel,
                    ),
                    onNext = NextMediaAction(
                        limitCast = limitCast,
                        navController = navController,
                        limitUsageViewModel = limitUsageViewModel,
                        audioLocalViewModel = audioLocalViewModel,
                        context = context,
                    ),
                    onVolume = remember(openVolumeControl) {
                        // The remember key is the MutableState object itself, not its value. The
                        // same action instance survives recompositions as long as that holder is
                        // unchanged.
                        OpenVolumeControlAction(openVolumeControl)
                    },
                    onAudioLit = {
                        scope.launch {
                            // show() is a suspending call, so it cannot run directly inside the
                            // click lambda and is launched in the injected scope instead.
                            modalListMusicLocalBottom.show()
                        }
                    },
                    onShuffle = {
                        audioLocalViewModel.postAction(
                            action = AudioLocalAction.ShuffleAction(
                                isShuffle = !uiAudioLocalState.value.isShuffle,
                            ),
                        )
                    },
                    onTrackChange = {
                        audioLocalViewModel.postAction(
                            action = AudioLocalAction.ChangeSeek(
                                rqt = it,
                            ),
                        )
                    },
                )
            } else {
                // Library mode. CastAudioAction is built with the same limit, navigation, view
                // model and context dependencies as the previous and next actions in cast mode.
                // Both album actions receive the same scope and sheet state that the see-all
                // lambda uses.
                UIAudioLocal(
                    audios = uiAudioLocalState.value.allAudios,
                    albums = uiAudioLocalState.value.albums,
                    audioCurrent = uiAudioLocalState.value.audioCurrent,
                    stateInfo = uiAudioLocalState.value.mediaStateInfo,
                    scrollState = scrollState,
                    onSeeAllAudios = {
                        if (uiAudioLocalState.value.albumCurrent != null) {
                            // With an album open, see-all first restores the full audio list and
                            // then hides the album list. With no album selected, only the hide
                            // action is posted.
                            audioLocalViewModel.postAction(
                                action = AudioLocalAction.UpdateAllAudio,
                            )
                        }
                        audioLocalViewModel.postAction(
                            action = AudioLocalAction.ShowListAlbum(false),
                        )
                        scope.launch {
                            // Like the cast branch, this launch runs in the screen's scope.
                            modalListMusicLocalBottom.show()
                        }
                    },
                    onSeeAllAlbums = ShowAlbumListAction(
                        audioLocalViewModel = audioLocalViewModel,
                        scope = scope,
                        modalListMusicLocalBottom = modalListMusicLocalBottom,
                    ),
                    onAudioItem = CastAudioAction(
                        limitCast = limitCast,
                        navController = navController,
                        limitUsageViewModel = limitUsageViewModel,
                        audioLocalViewModel = audioLocalViewModel,
                        context = context,
                    ),
                    onAlbumItem = SelectAlbumAction(
                        audioLocalViewModel = audioLocalViewModel,
                        scope = scope,
                        modalListMusicLocalBottom = modalListMusicLocalBottom,
                    ),
                    reopenAudio = ReOpenCastAction(
                        audioLocalViewModel = audioLocalViewModel,
                    ),
                )
            }
            // Reading the flag here subscribes this body to it, so setting it true from
            // onVolume shows the dialog. The dialog receives the same state holder.
            if (openVolumeControl.value) {
                // This dialog sits outside the isCast branch, so it can appear in both cast and
                // library modes.
                VolumeControlDialog(
                    showDialog = openVolumeControl,
                )
            }
        }
    }
}
