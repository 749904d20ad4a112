/*
 * Shows the local video library and cast player inside a modal bottom sheet, driven by the view
 * state of VideoLocalViewModel, with usage limits from LimitUsageViewModel and premium status from
 * AppPremiumManager. VideoLocalScreen collects these states and copies parts of them into local
 * MutableStates through LaunchedEffects keyed on single fields. User actions and effects go back
 * to the view models as posted actions. The top bar swaps between a gallery toolbar and a cast
 * toolbar on the isCast flag. backScreen decides whether back leaves cast mode or closes the
 * sheet.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package co.garrebex.remote.sony.ui.screen.cast.medialocal.video

import obdetia.AnalyticsTracker
import android.Manifest
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseBottomSheet
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.Album
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.cast.main.view.checkPermissionMedia
import co.garrebex.remote.sony.ui.screen.cast.medialocal.view.GalleryMediaToolBar
import co.garrebex.remote.sony.ui.screen.cast.medialocal.view.ToolBarCast
import co.garrebex.remote.sony.ui.screen.cast.medialocal.volume.VolumeControlDialog
import co.garrebex.remote.sony.ui.screen.remote.view.compose.DeviceNotSupportDialog
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.ColorC1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

@Composable
fun VideoLocalScreen(
    modalBottomSheetState: ModalBottomSheetState,
    navController: NavHostController,
    videoLocalViewModel: VideoLocalViewModel,
    onCloseDialog: () -> Unit,
    onEnableNextPrevious: (LocalMedia?, enableNext: Boolean, enablePrevious: Boolean) -> Unit,
    onScreenCast: (Boolean) -> Unit,
    model: LimitUsageViewModel = hiltViewModel(),
    manager: AppPremiumManager = hiltViewModel(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept as a State object rather than only delegated, because VideoLocalScreenContent is handed
    // the State itself to read.
    val videoLocalState = videoLocalViewModel.viewState.collectAsStateWithLifecycle()
    val uiVideoLocalState by videoLocalState
    val uiLimitUsageState by model.viewState.collectAsStateWithLifecycle()
    val storekitState by manager.storekitStateFlow.collectAsStateWithLifecycle()
    val isPremium = remember(storekitState.isPremium) { storekitState.isPremium }
    // These MutableStates mirror view-state fields and are written only by the LaunchedEffects
    // below; child composables get the holders, not plain values.
    val showDialogNotSupport = remember { mutableStateOf(false) }
    val isCast = remember { mutableStateOf(false) }
    val isShowAlbum =
        remember { mutableStateOf(false) }
    val albumCurrent =
        remember { mutableStateOf<Album?>(null) }
    val openVolumeControl =
        remember { mutableStateOf(false) }
    val stateGrid = rememberLazyGridState()
    // A plain Ref holder, not snapshot state, so writing its element causes no recomposition; it
    // is passed to FirstOpenFetch, and the visibility effect skips the permission check while its
    // element is true.
    val firstOpen = remember { Ref.BooleanRef() }
    // Rebuilt whenever isLimitCast changes, so the holder always starts from the latest limit
    // value.
    val limitCast = remember(uiLimitUsageState.isLimitCast) { mutableStateOf(uiLimitUsageState.isLimitCast) }

    LaunchedEffect(uiVideoLocalState.isShowDialogSupport) {
        showDialogNotSupport.value = uiVideoLocalState.isShowDialogSupport
    }

    // Reports the current video and its next/previous availability to the caller each time the
    // current video changes.
    LaunchedEffect(uiVideoLocalState.videoCurrent) {
        onEnableNextPrevious(
            uiVideoLocalState.videoCurrent,
            uiVideoLocalState.enableNext,
            uiVideoLocalState.enablePrevious
        )
    }

    // Keyed on isFinish, so it runs when playback finishes and again when the flag resets. It
    // advances only if all three conditions hold. For example, with isFinish, isAutoPlay and
    // enableNext true, a non-premium user with limitCast true is sent to the subscription screen;
    // otherwise the cast press is counted first and then the next video is requested.
    LaunchedEffect(uiVideoLocalState.mediaStateInfo?.isFinish) {
        if (uiVideoLocalState.mediaStateInfo?.isFinish == true
            && uiVideoLocalState.isAutoPlay
            && uiVideoLocalState.enableNext
        ) {
            if (!isPremium && limitCast.value) {
                navController.navigateWithArg(
                    ScreenName.SubscriptionScreen, SubscriptionArg(
                        "CASTING_VIDEO", "limit_usage"
                    ), true
                )
            } else {
                model.postAction(LimitUsageAction.CastPress)
                videoLocalViewModel.postAction(VideoLocalAction.NextMedia(context))
            }
        }
    }

    val videoBottom = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, confirmValueChange = VideoBottomExpanded)

    // Mirrors the cast flag locally and tells the caller, so the outer screen can react to
    // entering or leaving cast mode.
    LaunchedEffect(uiVideoLocalState.isCast) {
        isCast.value = uiVideoLocalState.isCast
        onScreenCast(uiVideoLocalState.isCast)
    }

    LaunchedEffect(uiVideoLocalState.isShowAlbum) {
        isShowAlbum.value = uiVideoLocalState.isShowAlbum
    }
    LaunchedEffect(uiVideoLocalState.albumCurrent) {
        albumCurrent.value = uiVideoLocalState.albumCurrent
    }
    // Scrolls the grid to the playing video 300 ms after it changes. If videoCurrent changes again
    // within that time, LaunchedEffect cancels the pending scroll, so only the latest selection
    // scrolls.
    LaunchedEffect(uiVideoLocalState.videoCurrent) {
        if (uiVideoLocalState.indexVideo != null) {
            delay(300)
            stateGrid.scrollToItem(uiVideoLocalState.indexVideo!!)
        }
    }
    // Runs on each change of sheet visibility but acts only when the sheet becomes visible. On API
    // 33 and above the video-specific media permission is requested; below that, external storage
    // read.
    LaunchedEffect(modalBottomSheetState.isVisible) {
        if (modalBottomSheetState.isVisible) {
            if (!firstOpen.element) {
                val mode = if (Build.VERSION.SDK_INT >= 33) {
                    Manifest.permission.READ_MEDIA_VIDEO
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }
                // The videos are fetched only from the callback, after the permission check lets it
                // through.
                checkPermissionMedia(mode, context, null, FirstOpenFetch(videoLocalViewModel, context, firstOpen))
            }
        }
    }

    // Sheet content is composed only while the sheet is visible, so the toolbar and content leave
    // composition when it hides.
    BaseBottomSheet(sheetState = modalBottomSheetState,
        sheetBackground = AppColor.background,
        sheetContent = {
            if (modalBottomSheetState.isVisible) {
                BaseView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColor.background),
                    topBar = {
                        ViewTopVideoContent(
                            isCast,
                            videoLocalViewModel,
                            isShowAlbum,
                            albumCurrent,
                            onCloseDialog,
                            modalBottomSheetState,
                            isPremium
                        )
                    }
                ) {
                    // The browser outside cast mode; the player and the video grid in cast mode.
                    VideoLocalScreenContent(
                        it,
                        isCast,
                        isShowAlbum,
                        videoLocalState,
                        videoLocalViewModel,
                        context,
                        openVolumeControl,
                        limitCast,
                        navController,
                        model,
                        stateGrid
                    )
                }
            }
        },
        onBack = {
            backScreen(scope, isCast.value, videoLocalViewModel, onCloseDialog, modalBottomSheetState)
        })

    // The dialog receives the same flag holder that controls whether it is shown.
    if (openVolumeControl.value) {
        VolumeControlDialog(openVolumeControl)
    }
    // Shown from the mirrored isShowDialogSupport flag; dismissing posts CloseDialog so the view
    // model can clear that flag.
    DeviceNotSupportDialog(showDialogNotSupport) {
        videoLocalViewModel.postAction(VideoLocalAction.CloseDialog)
    }
}

/**
 * Lays out the cast-mode video picker as a three-column grid inside a panel with rounded top
 * corners; selection is reported through onVideo with the item and its index.
 */
@Composable
internal fun UiVideoBottomCast(
    videos: List<LocalMedia>?,
    videoCurrent: LocalMedia?,
    onVideo: (LocalMedia, Int) -> Unit,
    stateGrid: LazyGridState,
) {
    Row(
        modifier = Modifier
            .background(ColorC1D, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // Nothing is drawn inside the panel when the list is null or empty.
        videos?.let {
            if (it.isNotEmpty()) {
                LazyVerticalGrid(
                    state = stateGrid,
                    columns = GridCells.Fixed(3),
                ) {
                    // Items are keyed by position, not by video, so keys stay the same when the
                    // list contents change at the same indexes.
                    items(it.size, key = { index -> index }) { index ->
                        VideoItem(
                            video = it[index],
                            videoCurrent = videoCurrent,
                            onVideo,
                            index = index,
                        )
                    }
                    // Added after all videos as one more grid cell. With 7 videos the rows hold 3,
                    // 3 and 1 videos, and the spacer takes the second cell of the last row.
                    item {
                        Spacer(modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }
}

/**
 * Chooses the top bar from the cast flag: outside cast mode, the gallery toolbar with the album
 * title and album-list toggle; in cast mode, the cast toolbar with premium status. Both route back
 * presses through backScreen.
 */
@Composable
internal fun ViewTopVideo(
    isCast: MutableState<Boolean>,
    videoLocalViewModel: VideoLocalViewModel,
    isShowAlbum: MutableState<Boolean>,
    albumCurrent: MutableState<Album?>,
    onCloseDialog: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState,
    isPremium: Boolean,
) {
    val scope = rememberCoroutineScope()

    if (!isCast.value) {
        // The title is null when no album is selected; the album toggle posts the negation of the
        // current isShowAlbum value.
        GalleryMediaToolBar(null,
            title = albumCurrent.value?.name,
            isShow = isShowAlbum.value,
            onBack = {
                backScreen(scope, isCast.value, videoLocalViewModel, onCloseDialog, modalBottomSheetState)
            },
            onShowAlbum = {
                videoLocalViewModel.postAction(
                    VideoLocalAction.ShowListAlbum(
                        !isShowAlbum.value
                    )
                )
            })
    } else {
        ToolBarCast(null,
            stringResource(id = R.string.cast_video),
            isPremium,
            onBack = {
                backScreen(scope, isCast.value, videoLocalViewModel, onCloseDialog, modalBottomSheetState)
            })
    }
}

/**
 * Back has two outcomes. In cast mode it logs the casting screen and posts ShowCastVideo with
 * false and nulls, which leaves cast mode while the sheet stays open. Otherwise it logs the
 * library screen, calls onCloseDialog and then hides the sheet.
 */
private fun backScreen(
    scope: CoroutineScope,
    isCast: Boolean,
    model: VideoLocalViewModel,
    onCloseDialog: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState
) {
    if (isCast) {
        AnalyticsTracker.logScreen("CASTING_VIDEO", "CASTING_VIDEO")
        model.postAction(VideoLocalAction.ShowCastVideo(false, null, null, null))
    } else {
        AnalyticsTracker.logScreen("LIBRARY_VIDEO", "LIBRARY_VIDEO")
        onCloseDialog()
        // hide() is a suspending animation, so it runs in the composable's coroutine scope after
        // onCloseDialog has already been called.
        scope.launch { modalBottomSheetState.hide() }
    }
}
