package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

import j0.s2_2

internal class UiTopAudioContent(
    private val uiAudioLocalState: State<AudioLocalState>,
    private val audioLocalViewModel: AudioLocalViewModel,
    private val onCloseDialog: Function0<Unit>,
    private val modalBottomSheetState: s2_2,
    private val isPremium: Boolean,
    private val dirty: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Worked skip check: changed 2 gives (2 and 0xb) xor 2 = 0, so a skipping composer skips;
     * changed 6 gives 2, which is not 0, so it recomposes.
     */
    override operator fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Nothing changed and the composer may skip this group
        if (changed and 0xb xor 2 == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val isCast = uiAudioLocalState.value.isCast
            // Forward the changed bits of the captured parameters to UITopAudio
            UITopAudio(
                isCast,
                audioLocalViewModel,
                onCloseDialog,
                modalBottomSheetState,
                isPremium,
                composer,
                dirty shr 3 and 112 or (dirty shr 3 and 896) or 4096 or (dirty shl 6 and 7168)
            )
        }
    }
}
