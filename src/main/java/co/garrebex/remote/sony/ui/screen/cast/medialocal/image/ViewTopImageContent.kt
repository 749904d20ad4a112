package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import co.garrebex.remote.sony.data.model.media.Album

import j0.s2_2

import o0.j_2
import o0.v1_2

import s4.k_2

/**
 * Forwards the captured state to ViewTopImage. isPremium and dirty are fixed when this object is
 * built, so a new instance is needed when they change.
 */
internal class ViewTopImageContent(
    private val isCast: v1_2<Boolean>,
    private val navController: k_2,
    private val imageLocalViewModel: ImageLocalViewModel,
    private val isShowAlbum: v1_2<Boolean>,
    private val albumCurrent: v1_2<Album>,
    private val onCloseDialog: Function0<Unit>,
    private val modalBottomSheetState: s2_2,
    private val isPremium: Boolean,
    private val dirty: Int,
) : Function2<j_2, Int, Unit> {
    override fun invoke(
        composer: j_2,
        it: Int,
    ) {
        // ViewTopImage is skipped only when (it and 0xb) equals 2 and composer.i() returns true.
        // Any other flag value calls it.
        if ((it and 0xb) == 2 && composer.i()) {
            composer.F()
            return
        }
        // The change flags are positional, so reordering ViewTopImage's parameters would misalign
        // these masks. With dirty = 0 the value is 0x206C46.
        ViewTopImage(
            isCast,
            navController,
            imageLocalViewModel,
            isShowAlbum,
            albumCurrent,
            onCloseDialog,
            modalBottomSheetState,
            isPremium,
            composer,
            // Change flags derived from the enclosing composable's dirty bits
            (dirty and 0x380) or 0x6c46 or ((dirty shl 6) and 0x70000) or 0x200000 or ((dirty shl 18) and 0x380000),
        )
    }
}
