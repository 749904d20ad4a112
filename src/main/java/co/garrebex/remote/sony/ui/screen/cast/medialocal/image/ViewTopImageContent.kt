package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

import co.garrebex.remote.sony.data.model.media.Album

/**
 * Top bar of the local image sheet: forwards the captured state to ViewTopImage. isPremium is a
 * plain value, so the bar is recomposed when it changes.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ViewTopImageContent(
    isCast: MutableState<Boolean>,
    navController: NavHostController,
    imageLocalViewModel: ImageLocalViewModel,
    isShowAlbum: MutableState<Boolean>,
    albumCurrent: MutableState<Album?>,
    onCloseDialog: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState,
    isPremium: Boolean,
) {
    ViewTopImage(
        isCast,
        navController,
        imageLocalViewModel,
        isShowAlbum,
        albumCurrent,
        onCloseDialog,
        modalBottomSheetState,
        isPremium,
    )
}
