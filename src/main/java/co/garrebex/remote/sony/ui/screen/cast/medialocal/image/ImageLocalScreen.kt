/*
 * Shows a bottom sheet for browsing local images and casting them to a TV, with a view model
 * driving what is shown. ImageLocalScreen collects the view model's state and copies pieces of it
 * into local Compose state for the toolbar and the grid. It also pushes cast mode and
 * next/previous availability out through callbacks. Each time the sheet becomes visible, media
 * permission is checked until the first fetch has run. Back presses go through backScreen, which
 * either leaves cast mode or closes the sheet.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.Manifest
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.base.BaseBottomSheet
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.ui.screen.cast.main.view.checkPermissionMedia
import co.garrebex.remote.sony.ui.screen.cast.medialocal.view.GalleryMediaToolBar
import co.garrebex.remote.sony.ui.screen.cast.medialocal.view.ToolBarCast
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorB9A
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle
import co.garrebex.remote.sony.R
import obdetia.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Mirrors view model state into local MutableState holders and hands those to the toolbar and
 * content, so children read them instead of the flow. The limit and premium view models default to
 * Hilt-provided instances when the caller passes none.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ImageLocalScreen(
    modalBottomSheetState: ModalBottomSheetState,
    navController: NavHostController,
    imageLocalViewModel: ImageLocalViewModel,
    onCloseDialog: () -> Unit,
    onEnableNextPrevious: (LocalMedia?, Boolean, Boolean) -> Unit,
    onScreenCast: (Boolean) -> Unit,
    limitUsageViewModel: LimitUsageViewModel = hiltViewModel(),
    userPremiumViewModel: AppPremiumManager = hiltViewModel()
) {
    val scope = rememberCoroutineScope()
    // The State object is kept undelegated as well, because the content builder receives the State
    // itself rather than a snapshot.
    val imageLocalState = imageLocalViewModel.viewState.collectAsStateWithLifecycle()
    val uiImageLocalState by imageLocalState
    val uiLimitState by limitUsageViewModel.viewState.collectAsStateWithLifecycle()
    val showAlbum = remember { mutableStateOf(false) }
    val isCast = remember { mutableStateOf(false) }
    val isPremiumState by userPremiumViewModel.storekitStateFlow.collectAsStateWithLifecycle()
    // Keyed on the flag, so the cached value is recomputed only when premium status changes.
    val premium = remember(isPremiumState.isPremium) { isPremiumState.isPremium }
    val stateGrid = rememberLazyGridState()
    val albumCurrentState = remember { mutableStateOf<Album?>(null) }
    // A plain mutable holder rather than Compose state: writing it does not trigger recomposition,
    // but it survives recompositions, so the permission check and fetch are skipped once it is
    // true.
    val firstOpen = remember { Ref.BooleanRef() }
    // Rebuilt whenever the view model's limit flag changes, which discards any value a child wrote
    // into it in the meantime.
    val limitCast = remember(uiLimitState.isLimitCast) { mutableStateOf(uiLimitState.isLimitCast) }
    val context = LocalContext.current
    // Runs on first composition and again whenever the view model's cast flag flips.
    LaunchedEffect(key1 = uiImageLocalState.isCast) {
        onScreenCast(uiImageLocalState.isCast)
    }

    // Keyed only on the current image, so the next/previous flags are reported when the image
    // changes, not when those flags change alone.
    LaunchedEffect(key1 = uiImageLocalState.imageCurrent) {
        onEnableNextPrevious(
            uiImageLocalState.imageCurrent,
            uiImageLocalState.enableNext,
            uiImageLocalState.enablePrevious
        )
        // The delay lets the grid lay out before scrolling; for example, an index of 5 waits 300
        // ms and then jumps to item 5. A null index leaves the scroll position alone.
        if (uiImageLocalState.indexImage != null) {
            delay(300)
            stateGrid.scrollToItem(uiImageLocalState.indexImage!!)
        }
    }

    // Fires each time the sheet's visibility changes, but acts only when the sheet has just become
    // visible.
    LaunchedEffect(modalBottomSheetState.isVisible) {
        if (modalBottomSheetState.isVisible) {
            if (!firstOpen.element) {
                // On API 33 (TIRAMISU) and above, image access needs READ_MEDIA_IMAGES; on API 32
                // and below, READ_EXTERNAL_STORAGE is requested instead.
                val p = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
                // Once the permission check passes, this loads the images and marks the screen as
                // opened.
                checkPermissionMedia(p, context, null, FirstOpenFetch(imageLocalViewModel, context, firstOpen))
            }
        }
    }

    // A second sheet state starting hidden, with a value-change guard; it is not passed into the
    // layout below.
    val imageBottom = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, confirmValueChange = ImageBottomLambda)

    // This is a separate effect from the callback one above, though it uses the same key, so both
    // react to each cast change.
    LaunchedEffect(uiImageLocalState.isCast) {
        isCast.value = uiImageLocalState.isCast
    }

    LaunchedEffect(uiImageLocalState.isShowAlbum) {
        showAlbum.value = uiImageLocalState.isShowAlbum
    }

    LaunchedEffect(uiImageLocalState.albumCurrent) {
        albumCurrentState.value = uiImageLocalState.albumCurrent
    }

    // Sheet content is composed only while the sheet is visible, so a hidden sheet builds no grid
    // or toolbar.
    BaseBottomSheet(sheetState = modalBottomSheetState, sheetContent = {
        if (modalBottomSheetState.isVisible) {
            BaseView(modifier = Modifier
                .fillMaxSize()
                .background(AppColor.background), topBar = {
                ViewTopImageContent(
                    isCast = isCast,
                    navController = navController,
                    imageLocalViewModel = imageLocalViewModel,
                    isShowAlbum = showAlbum,
                    albumCurrent = albumCurrentState,
                    onCloseDialog = onCloseDialog,
                    modalBottomSheetState = modalBottomSheetState,
                    isPremium = premium
                )
            }, content = {
                ImageLocalScreenContent(
                    isCast,
                    showAlbum,
                    imageLocalState,
                    imageLocalViewModel,
                    context,
                    navController,
                    limitCast,
                    limitUsageViewModel,
                    stateGrid
                ).invoke(it)
            })
        }
    }, onBack = {
        backScreen(scope, isCast.value, imageLocalViewModel, onCloseDialog, modalBottomSheetState)
    })
}

/**
 * The name is clicked to toggle the album list. A null album shows an empty name under the drag
 * handle.
 */
@Composable
fun NameInfoAlbum(
    albumCurrent: Album?,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableSingle {
                onClick()
            }
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A small rounded bar drawn above the album name as a handle.
        Box(
            modifier = Modifier
                .padding(bottom = 4.dp)
                .height(4.dp)
                .width(40.dp)
                .background(ColorB9A, RoundedCornerShape(4.dp))
        )
        Text(
            text = albumCurrent?.name ?: "",
            style = AppTextStyle.typography.h1.copy(color = ColorWhite, fontSize = 14.sp),
        )
    }
}

/**
 * Picks the toolbar by cast mode: the gallery toolbar with album toggling when not casting, or the
 * cast toolbar titled for photos while casting. Both back actions route through backScreen.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ViewTopImage(
    isCast: MutableState<Boolean>,
    navController: NavHostController,
    imageLocalViewModel: ImageLocalViewModel,
    isShowAlbum: MutableState<Boolean>,
    albumCurrent: MutableState<Album?>,
    onCloseDialog: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState,
    isPremium: Boolean
) {
    val scope = rememberCoroutineScope()
    if (!isCast.value) {
        val showAlbumValue = isShowAlbum.value
        val album = albumCurrent.value
        // The toggle reads the current holder value when clicked, not the value captured at
        // composition, so it posts the opposite of what is shown at that moment.
        GalleryMediaToolBar(navController, album?.name, showAlbumValue, onShowAlbum = {
            imageLocalViewModel.postAction(
                ImageLocalAction.ShowListAlbum(
                    !isShowAlbum.value
                )
            )
        }, onBack = {
            backScreen(
                scope,
                isCast.value,
                imageLocalViewModel,
                onCloseDialog,
                modalBottomSheetState
            )
        })
    } else {
        ToolBarCast(
            navController,
            stringResource(R.string.cast_photo),
            isPremium,
            onBack = {
                backScreen(
                    scope,
                    isCast.value,
                    imageLocalViewModel,
                    onCloseDialog,
                    modalBottomSheetState
                )
            })
    }
}

/**
 * Back behaves in two stages: while casting it returns to the image list, and otherwise it closes
 * the whole sheet. Each branch logs its own screen name first.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun backScreen(
    scope: CoroutineScope,
    isCast: Boolean,
    model: ImageLocalViewModel,
    onCloseDialog: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState,
) {
    if (isCast) {
        AnalyticsTracker.logScreen("CASTING_PHOTO", "CASTING_PHOTO")
        // Turning cast off with all-null details tells the view model to leave the cast view while
        // the sheet stays open.
        model.postAction(ImageLocalAction.ShowCastImage(false, null, null, null))
    } else {
        AnalyticsTracker.logScreen("LIBRARY_PHOTO", "LIBRARY_PHOTO")
        // The close callback runs first. The sheet is then hidden in a coroutine because hide()
        // suspends while it animates.
        onCloseDialog()
        scope.launch { modalBottomSheetState.hide() }
    }
}
