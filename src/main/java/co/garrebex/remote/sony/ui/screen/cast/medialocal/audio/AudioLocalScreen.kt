/*
 * Builds the local-music cast screen inside a modal bottom sheet and wires it to three view
 * models: AudioLocalViewModel for playback and library state, LimitUsageViewModel for the free
 * cast quota, and AppPremiumManager for premium status. State comes in through
 * collectAsStateWithLifecycle. Keyed LaunchedEffect blocks react to changes in that state by
 * calling host callbacks, moving sheets or posting actions back to a view model. Taps in the
 * player, the track list sheet and the unsupported-device dialog also end up as posted actions.
 * The screen and UITopAudio share backScreen for back handling, which either leaves cast mode or
 * closes the sheet.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.audio

import android.Manifest
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseBottomSheet
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.cast.main.view.checkPermissionMedia
import co.garrebex.remote.sony.ui.screen.cast.medialocal.view.ToolBarCast
import co.garrebex.remote.sony.ui.screen.remote.view.compose.DeviceNotSupportDialog
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.theme.AppColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import obdetia.AnalyticsTracker

/**
 * The host owns the outer sheet state and opens it; this screen only reacts to its visibility and
 * hides it on back. model and manager default to Hilt-provided instances, so callers usually pass
 * only the first six parameters.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AudioLocalScreen(
    navController: NavHostController,
    modalBottomSheetState: ModalBottomSheetState,
    audioLocalViewModel: AudioLocalViewModel,
    onCloseDialog: () -> Unit,
    onEnableNextPrevious: (LocalMedia?, Boolean, Boolean) -> Unit,
    onScreenCast: (Boolean) -> Unit,
    model: LimitUsageViewModel = hiltViewModel(),
    manager: AppPremiumManager = hiltViewModel(),
) {
    val scope = rememberCoroutineScope()

    // Kept as a State object, not only unwrapped, because UiTopAudioContent and
    // AudioLocalScreenContent receive the State itself; the delegate on the next line serves this
    // function's own reads.
    val audioLocalState = audioLocalViewModel.viewState.collectAsStateWithLifecycle()
    val uiAudioLocalState by audioLocalState
    val uiLimitState by model.viewState.collectAsStateWithLifecycle()
    val premiumState by manager.storekitStateFlow.collectAsStateWithLifecycle()

    val isPremium = premiumState.isPremium
    val checkLimitCast = uiLimitState.isLimitCast
    val openVolumeControl = remember { mutableStateOf(false) }
    // Keyed on checkLimitCast, so a fresh MutableState holding the new quota flag is created
    // whenever the limit view model reports a change; children receive this holder as limitCast.
    val isLimitCast = remember(checkLimitCast) {
        mutableStateOf(checkLimitCast)
    }

    val context = LocalContext.current
    val scrollState = rememberLazyListState()

    // A plain mutable holder rather than Compose state: changing element causes no recomposition,
    // and remember keeps it across recompositions. The visibility effect below skips the
    // permission check once it is true.
    val firstOpen = remember { Ref.BooleanRef() }

    val showDialogNotSupport = remember {
        mutableStateOf(false)
    }

    // Copies the view model flag into a local MutableState because DeviceNotSupportDialog takes a
    // MutableState.
    LaunchedEffect(uiAudioLocalState.isShowDialogSupport) {
        showDialogNotSupport.value = uiAudioLocalState.isShowDialogSupport
    }

    // A new derived state is built each time the mediaSeekingInfo object changes, and it yields
    // null when there is no seek info.
    val trackPosition = remember(uiAudioLocalState.mediaSeekingInfo) {
        derivedStateOf {
            uiAudioLocalState.mediaSeekingInfo?.position
        }
    }

    // Runs on first composition and on every later change, so the host learns the current cast
    // mode, including false at start.
    LaunchedEffect(uiAudioLocalState.isCast) {
        onScreenCast.invoke(uiAudioLocalState.isCast)
    }

    // Auto-advance when a track ends, keyed on isFinish so it fires when that value changes, e.g.
    // from false to true. Three things must hold: the track is finished, a next track is enabled,
    // and either replay is not NONE or shuffle is on. With replay NONE and shuffle off, nothing
    // happens. A non-premium user over the quota goes to the subscription screen. Otherwise one
    // cast press is counted and the next track is requested with isNextButton = false.
    LaunchedEffect(uiAudioLocalState.mediaStateInfo?.isFinish) {
        if (uiAudioLocalState.mediaStateInfo?.isFinish == true && uiAudioLocalState.enableNext && (uiAudioLocalState.replayAudio != ReplayAudio.NONE || uiAudioLocalState.isShuffle)) {
            if (isPremium.not() && isLimitCast.value) {
                navController.navigateWithArg(
                    ScreenName.SubscriptionScreen,
                    SubscriptionArg(
                        "CASTING_MUSIC", "limit_usage"
                    ),
                    true
                )
            } else {
                model.postAction(LimitUsageAction.CastPress)
                audioLocalViewModel.postAction(
                    AudioLocalAction.NextMedia(
                        context = context,
                        isNextButton = false
                    )
                )
            }
        }
    }

    // Keyed only on audioCurrent: a change to enableNext or enablePrevious alone does not
    // re-notify the host until the current track changes.
    LaunchedEffect(uiAudioLocalState.audioCurrent) {
        onEnableNextPrevious(
            uiAudioLocalState.audioCurrent,
            uiAudioLocalState.enableNext,
            uiAudioLocalState.enablePrevious
        )
    }

    // Fetches the audio list the first time the host sheet becomes visible. The two early returns
    // keep the effect idle while the sheet is hidden or once firstOpen is set.
    LaunchedEffect(modalBottomSheetState.isVisible) {
        if (!(modalBottomSheetState.isVisible)) {
            return@LaunchedEffect
        }
        if (firstOpen.element) {
            return@LaunchedEffect
        }
        // Android 13 (TIRAMISU) and later use the granular audio permission, and older versions
        // fall back to external storage read access.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        // The audio list is fetched once the permission check lets it through.
        checkPermissionMedia(
            permission = permission,
            context = context,
            launcher = null,
            onGranted = FirstOpenFetchAudio(audioLocalViewModel, context, firstOpen)
        )
    }

    // Second sheet holding the track and album list. It starts hidden, accepts every state change
    // and goes straight from hidden to expanded.
    val modalListMusicLocalBottom =
        rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            confirmValueChange = { true },
            skipHalfExpanded = true
        )

    // Lets the view model close the list sheet; hide() is a suspend call, which is why it runs
    // inside an effect.
    LaunchedEffect(uiAudioLocalState.closeListMusic) {
        if (uiAudioLocalState.closeListMusic) {
            modalListMusicLocalBottom.hide()
        }
    }

    // Reports visibility inverted: showing the sheet posts CloseListMusic(false) and hiding it
    // posts CloseListMusic(true). Together with the effect above, a hide started by the view model
    // is answered with CloseListMusic(true).
    LaunchedEffect(modalListMusicLocalBottom.isVisible) {
        audioLocalViewModel.postAction(
            AudioLocalAction.CloseListMusic(modalListMusicLocalBottom.isVisible.not())
        )
    }

    BaseBottomSheet(
        sheetState = modalBottomSheetState,
        sheetBackground = AppColor.background,
        sheetContent = {
            if (modalBottomSheetState.isVisible) {
                // Composed only while the host sheet is visible, so the player UI leaves
                // composition whenever the sheet is hidden.
                BaseView(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColor.background),
                    topBar = {
                        UiTopAudioContent(
                            uiAudioLocalState = audioLocalState,
                            audioLocalViewModel = audioLocalViewModel,
                            onCloseDialog = onCloseDialog,
                            modalBottomSheetState = modalBottomSheetState,
                            isPremium = isPremium
                        )
                    },
                    content = {
                        AudioLocalScreenContent(
                            uiAudioLocalState = audioLocalState,
                            openVolumeControl = openVolumeControl,
                            scrollState = scrollState,
                            trackPosition = trackPosition,
                            audioLocalViewModel = audioLocalViewModel,
                            context = context,
                            limitCast = isLimitCast,
                            navController = navController,
                            limitUsageViewModel = model,
                            scope = scope,
                            modalListMusicLocalBottom = modalListMusicLocalBottom,
                        ).invoke(it)
                    }
                )
            }
        },
        onBack = {
            backScreen(
                scope, uiAudioLocalState.isCast, audioLocalViewModel, onCloseDialog, modalBottomSheetState
            )
        }
    )

    // Track list sheet. Tapping a track reads the quota flag: when it is set, the subscription
    // screen opens; otherwise one cast press is counted and casting starts for that track at the
    // tapped index.
    ListAudioBottom(
        audioCurrent = uiAudioLocalState.audioCurrent,
        stateInfo = uiAudioLocalState.mediaStateInfo,
        modalBottomSheetState = modalListMusicLocalBottom,
        listMusic = uiAudioLocalState.audios,
        listAlbum = uiAudioLocalState.albums,
        isShowAlbum = uiAudioLocalState.isShowAlbum,
        onAlbumClick = { album ->
            audioLocalViewModel.postAction(AudioLocalAction.SelectAlbum(album))
        },
        onMusicClick = { index, audioState ->
            if (isLimitCast.value) {
                navController.navigateWithArg(
                    ScreenName.SubscriptionScreen,
                    SubscriptionArg(
                        "CASTING_MUSIC", "limit_usage"
                    ),
                    true
                )
            } else {
                model.postAction(LimitUsageAction.CastPress)
                audioLocalViewModel.postAction(
                    AudioLocalAction.ShowCastAudio(
                        isCast = true,
                        audio = audioState,
                        context = context,
                        audioIndex = index
                    )
                )
            }
        },
        reopenMusic = {
            audioLocalViewModel.postAction(AudioLocalAction.ReOpenCastAudio)
        },
        isPremium = isPremium,
    )

    // Dismissal is reported as CloseDialog, not just cleared locally, because the local flag is
    // copied again from isShowDialogSupport whenever that value changes.
    DeviceNotSupportDialog(showDialogNotSupport) {
        audioLocalViewModel.postAction(AudioLocalAction.CloseDialog)
    }
}

/**
 * Top bar whose back button takes the same path as the sheet's back handling in AudioLocalScreen;
 * it keeps its own coroutine scope for hiding the sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun UITopAudio(
    isCast: Boolean,
    model: AudioLocalViewModel,
    onCloseDialog: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState,
    isPremium: Boolean,
) {
    val scope = rememberCoroutineScope()
    ToolBarCast(
        onBack = {
            backScreen(
                scope, isCast, model, onCloseDialog, modalBottomSheetState
            )
        }, title = stringResource(R.string.cast_music), isPremium = isPremium
    )
}

/**
 * Single back handler for the toolbar and the sheet. Each branch logs a different analytics screen
 * name before acting.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun backScreen(
    scope: CoroutineScope,
    isCast: Boolean,
    model: AudioLocalViewModel,
    onCloseDialog: () -> Unit,
    modalBottomSheetState: ModalBottomSheetState
) {
    // While casting, back only leaves the cast view by posting ShowCastAudio with isCast = false
    // and null arguments. The sheet stays open.
    if (isCast) {
        AnalyticsTracker.logScreen("CASTING_MUSIC", "CASTING_MUSIC")
        model.postAction(
            AudioLocalAction.ShowCastAudio(
                isCast = false, audio = null, context = null, audioIndex = null
            )
        )
    } else {
        AnalyticsTracker.logScreen("LIBRARY_MUSIC", "LIBRARY_MUSIC")
        onCloseDialog()
        // hide() runs an animation as a suspend call, so it is launched in the caller's scope;
        // onCloseDialog is called before the sheet finishes hiding.
        scope.launch {
            modalBottomSheetState.hide()
        }
    }
}
