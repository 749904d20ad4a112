package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Top bar of the local audio sheet; reads isCast from the state each time it is composed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun UiTopAudioContent(
    uiAudioLocalState: State<AudioLocalState>,
    audioLocalViewModel: AudioLocalViewModel,
    onCloseDialog: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState,
    isPremium: Boolean
) {
    val isCast = uiAudioLocalState.value.isCast
    UITopAudio(
        isCast,
        audioLocalViewModel,
        onCloseDialog,
        modalBottomSheetState,
        isPremium
    )
}
