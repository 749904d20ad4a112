/*
 * Suspends while the given sheet animates to shown, so it must run in a coroutine, as
 * CastSheetLaunchLambda does.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun showCastModalSheet(castModalSheet: ModalBottomSheetState) {
    castModalSheet.show()
}
