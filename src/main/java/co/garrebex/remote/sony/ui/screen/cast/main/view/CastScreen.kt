/*
 * Builds the cast home screen: a title block showing the connection, a grid of function tiles, a
 * mini-player bar for the media being cast, and six modal bottom sheets for local audio, video and
 * images, online video and images, and IPTV. Each sheet has a Boolean open flag, and two sets of
 * effects keep flag and sheet in step, so code can open or close a sheet just by writing its flag.
 * Tile taps, the permission launcher result and the bar's reopen action all open sheets through
 * these flags. When a sheet starts new media, its callback uses clearCast to stop the other
 * sources. The bar's next and previous actions pass through checkLimitUsage, which sends the user
 * to the subscription screen instead when the cast limit is reached.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.ads.preventShowAppOpenAd
import co.garrebex.remote.sony.data.cast.CastType
import co.garrebex.remote.sony.data.cast.FunctionData
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.data.limit.ad.LimitAdViewModel
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.MediaType
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.cast.main.dialogpermisson.PermissionDialog
import co.garrebex.remote.sony.ui.screen.cast.main.viewmodel.CastState
import co.garrebex.remote.sony.ui.screen.cast.main.viewmodel.CastViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalAction
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalScreen
import co.garrebex.remote.sony.ui.screen.cast.medialocal.audio.AudioLocalViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ImageLocalAction
import co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ImageLocalScreen
import co.garrebex.remote.sony.ui.screen.cast.medialocal.image.ImageLocalViewModel
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.VideoLocalAction
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.VideoLocalScreen
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.VideoLocalViewModel
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineAction
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineScreen
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage.CastImageOnlineViewModel
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.CastVideoAction
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.CastVideoScreen
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo.CastVideoViewModel
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVAction
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVScreen
import co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv.IPTVViewModel
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.SFCompactFont
import co.garrebex.remote.sony.ui.theme.Color235
import co.garrebex.remote.sony.ui.theme.Color516
import co.garrebex.remote.sony.ui.theme.ColorAFF
import co.garrebex.remote.sony.ui.theme.ColorE2E
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.IconSubscription

/**
 * Every view model defaults to a Hilt-provided instance, so callers usually pass only padding, the
 * NavHostController and visibleBottom. visibleBottom belongs to the caller, and this screen writes
 * it so the app's bottom navigation hides while a sheet is up. The open flags, the sheet states
 * and permissionType are created here and handed down as MutableState objects. The child sheets,
 * the bar and the tile action therefore read and write the same instances.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CastScreen(
    paddingValues: PaddingValues,
    navController: NavHostController,
    visibleBottom: MutableState<Boolean>,
    castViewModel: CastViewModel = hiltViewModel(),
    videoLocalViewModel: VideoLocalViewModel = hiltViewModel(),
    audioLocalViewModel: AudioLocalViewModel = hiltViewModel(),
    imageLocalViewModel: ImageLocalViewModel = hiltViewModel(),
    videoOnlineViewModel: CastVideoViewModel = hiltViewModel(),
    imageOnlineViewModel: CastImageOnlineViewModel = hiltViewModel(),
    iptvViewModel: IPTVViewModel = hiltViewModel(),
    limitAdViewModel: LimitAdViewModel = hiltViewModel(),
    limitUsageViewModel: LimitUsageViewModel = hiltViewModel(),
    userPremiumViewModel: AppPremiumManager = hiltViewModel(),
) {
    // Tags the debug logs of the media callbacks below.
    val TAG = "CastScreen"
    // The State object itself goes to the tile action and the media callbacks, so they can read
    // the value current when they run. uiCastState below is a delegate for reads during this
    // composition.
    val castState = castViewModel.viewState.collectAsStateWithLifecycle()
    val uiCastState by castState
    val premiumState by userPremiumViewModel.storekitStateFlow.collectAsStateWithLifecycle()
    // Keyed on the flag, so the value is recomputed only when premium status changes. It always
    // equals premiumState.isPremium.
    val isPremium = remember(premiumState.isPremium) { premiumState.isPremium }

    val coroutineScope = rememberCoroutineScope()
    val inputText = remember { mutableStateOf("") }
    // Holds the media kind whose storage permission is being requested. It is handed to the tile
    // action, and the launcher result reads it to pick the sheet. A null or any type other than
    // IMAGE, MUSIC or VIDEO opens nothing.
    val permissionType = remember { mutableStateOf<CastType?>(null) }
    val context = LocalContext.current
    // True while one of the sheets shows its cast screen. The sheets' ScreenCast callbacks write
    // it, and it hides both the mini-player bar and the bottom navigation.
    val screenCast = remember { mutableStateOf(false) }
    val openAudio = remember { mutableStateOf(false) }
    val openVideo = remember { mutableStateOf(false) }
    val openVideoOnline = remember { mutableStateOf(false) }
    val openImageLocal = remember { mutableStateOf(false) }
    val openImageOnline = remember { mutableStateOf(false) }
    val openIPTV = remember { mutableStateOf(false) }
    // With skipHalfExpanded set, each sheet moves straight between Hidden and Expanded, so
    // isVisible is a plain open-or-closed signal for the effects below.
    val modalAudioBottom = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val modalVideoLocalBottom = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val modalImageLocalBottom = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val modalVideoOnlineBottom = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val modalImageOnlineBottom = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val modalIPTVBottom = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val openPermissionDialog = remember { mutableStateOf(false) }

    // Show or hide each bottom sheet when its open flag changes
    LaunchedEffect(openIPTV.value) {
        if (openIPTV.value) modalIPTVBottom.show() else modalIPTVBottom.hide()
    }
    LaunchedEffect(openAudio.value) {
        if (openAudio.value) modalAudioBottom.show() else modalAudioBottom.hide()
    }
    LaunchedEffect(openVideo.value) {
        if (openVideo.value) modalVideoLocalBottom.show() else modalVideoLocalBottom.hide()
    }
    LaunchedEffect(openImageLocal.value) {
        if (openImageLocal.value) modalImageLocalBottom.show() else modalImageLocalBottom.hide()
    }
    LaunchedEffect(openVideoOnline.value) {
        if (openVideoOnline.value) modalVideoOnlineBottom.show() else modalVideoOnlineBottom.hide()
    }
    LaunchedEffect(openImageOnline.value) {
        if (openImageOnline.value) modalImageOnlineBottom.show() else modalImageOnlineBottom.hide()
    }

    // Keep the open flags in sync with the sheets' visibility
    LaunchedEffect(modalAudioBottom.isVisible) {
        openAudio.value = modalAudioBottom.isVisible
    }
    LaunchedEffect(modalVideoLocalBottom.isVisible) {
        openVideo.value = modalVideoLocalBottom.isVisible
    }
    LaunchedEffect(modalImageLocalBottom.isVisible) {
        openImageLocal.value = modalImageLocalBottom.isVisible
    }
    LaunchedEffect(modalVideoOnlineBottom.isVisible) {
        openVideoOnline.value = modalVideoOnlineBottom.isVisible
    }
    LaunchedEffect(modalIPTVBottom.isVisible) {
        openIPTV.value = modalIPTVBottom.isVisible
    }
    LaunchedEffect(modalImageOnlineBottom.isVisible) {
        openImageOnline.value = modalImageOnlineBottom.isVisible
    }

    // Hide the bottom navigation while a sheet is shown or the cast screen is open
    LaunchedEffect(modalAudioBottom.isVisible) {
        visibleBottom.value = !modalAudioBottom.isVisible && !screenCast.value
    }
    LaunchedEffect(modalVideoLocalBottom.isVisible) {
        visibleBottom.value = !modalVideoLocalBottom.isVisible && !screenCast.value
    }
    LaunchedEffect(modalImageLocalBottom.isVisible) {
        visibleBottom.value = !modalImageLocalBottom.isVisible && !screenCast.value
    }
    LaunchedEffect(modalVideoOnlineBottom.isVisible) {
        visibleBottom.value = !modalVideoOnlineBottom.isVisible && !screenCast.value
    }
    LaunchedEffect(modalIPTVBottom.isVisible) {
        visibleBottom.value = !modalIPTVBottom.isVisible && !screenCast.value
    }
    LaunchedEffect(modalImageOnlineBottom.isVisible) {
        visibleBottom.value = !modalImageOnlineBottom.isVisible && !screenCast.value
    }

    // limitCast is a local copy seeded from the current usage state. The effect below refreshes it
    // whenever isLimitCast changes, and the bar reads its value at click time.
    val limitUsageState = limitUsageViewModel.viewState.collectAsStateWithLifecycle()
    val limitCast = remember { mutableStateOf(limitUsageState.value.isLimitCast) }

    LaunchedEffect(limitUsageState.value.isLimitCast) {
        limitCast.value = limitUsageState.value.isLimitCast
    }

    // Asks for one runtime permission and reports a Boolean. Granted opens the sheet for the
    // pending permissionType. For example, MUSIC sets openAudio, whose effect then shows
    // modalAudioBottom. Denied raises the permission dialog instead.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (isGranted) {
                // Only the three local media kinds need storage permission, so only they have a
                // branch here.
                when (permissionType.value) {
                    CastType.IMAGE -> openImageLocal.value = true
                    CastType.MUSIC -> openAudio.value = true
                    CastType.VIDEO -> openVideo.value = true
                    else -> {}
                }
            } else {
                // A denial does not retry the request; the dialog offers the system settings page
                // instead.
                openPermissionDialog.value = true
            }
        },
    )

    // The mini-player goes in the Scaffold's bottomBar slot. The background is transparent, so
    // whatever is drawn behind the screen shows through.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        bottomBar = {
            CastBottomBar(
                uiCastState,
                screenCast,
                audioLocalViewModel,
                videoLocalViewModel,
                imageLocalViewModel,
                videoOnlineViewModel,
                iptvViewModel,
                imageOnlineViewModel,
                limitUsageViewModel,
                context,
                navController,
                limitCast,
                openAudio,
                openVideo,
                openImageLocal,
                openVideoOnline,
                openIPTV,
                openImageOnline,
            )
        },
        backgroundColor = ColorTransparent,
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize()) {
            // The 20dp padding frames the title row and the grid; the sheets below sit outside
            // this Column.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(20.dp),
            ) {
                // SpaceBetween with a weighted title column pushes the subscription icon, or its
                // blank placeholder, to the right edge.
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Tapping anywhere in the title block opens the discover screen, whether or
                    // not a device is connected.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable(onClick = CastNavigateDiscoverAction(navController)),
                    ) {
                        // The screen's title, in white.
                        Text(
                            text = stringResource(R.string.lb_tv_remote),
                            style = AppTextStyle.typography.h1.copy(
                                color = ColorWhite,
                                fontSize = 33.sp,
                                lineHeight = 44.sp,
                            ),
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        // The status line is built from two differently styled spans joined by a
                        // single space. The second span uses the accent colour.
                        Text(
                            text = buildAnnotatedString {
                                withStyle(
                                    SpanStyle(
                                        color = ColorWhite.copy(alpha = 0.5f),
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = SFCompactFont,
                                    ),
                                ) {
                                    // The label and the highlighted part both switch on
                                    // `isConnected`. Connected gives "connect to" plus the
                                    // device name, and not connected gives the other strings.
                                    append(
                                        if (uiCastState.isConnected) {
                                            stringResource(R.string.connect_to)
                                        } else {
                                            stringResource(R.string.connect_to_tv)
                                        },
                                    )
                                }
                                // Separates the dimmed label from the highlighted part.
                                append(" ")
                                withStyle(
                                    SpanStyle(
                                        color = ColorAFF,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = SFCompactFont,
                                    ),
                                ) {
                                    // When connected, this shows the device name. If
                                    // deviceConnected is null at that point, Kotlin's toString on
                                    // the null name yields the text null.
                                    append(
                                        if (uiCastState.isConnected) {
                                            uiCastState.deviceConnected?.name.toString()
                                        } else {
                                            stringResource(R.string.connect)
                                        },
                                    )
                                }
                            },
                        )
                    }
                    // Non-premium users see the subscription icon, tagged CAST_HOME. Premium users
                    // get a blank 40dp box in the same slot.
                    if (isPremium.not()) {
                        IconSubscription(
                            navController,
                            SubscriptionArg("CAST_HOME"),
                        )
                    } else {
                        Box(modifier = Modifier.size(40.dp))
                    }
                }
                // Vertical gap between the title row and the tile grid.
                Spacer(modifier = Modifier.height(30.dp))
                // The grid is not composed at all until the cast state has a non-empty tile list.
                if (uiCastState.listCast.isNotEmpty()) {
                    // Every tile counts an ad press, checks the connection and then opens its
                    // screen (local media after the storage permission).
                    GridFunction(
                        uiCastState.listCast,
                        FunctionSelectedAction(
                            permissionType,
                            limitAdViewModel,
                            navController,
                            castState,
                            context,
                            launcher,
                            openVideoOnline,
                            openIPTV,
                            openImageOnline,
                            openImageLocal,
                            openVideo,
                            openAudio,
                        ),
                    )
                }
            }
        }

        // The sheets take their callbacks by position, and the order differs per screen. The media
        // callback clears the other casts (never its own) and hands the new media with its next and
        // previous flags to the cast bar. Check each screen's parameter order before editing.
        AudioLocalScreen(
            navController,
            modalAudioBottom,
            audioLocalViewModel,
            ShowBottomVisibleA(visibleBottom),
            AudioMediaChangeCallback(
                audioLocalViewModel,
                imageLocalViewModel,
                videoLocalViewModel,
                videoOnlineViewModel,
                iptvViewModel,
                imageOnlineViewModel,
                castViewModel,
                TAG,
                castState,
            ),
            ScreenCastCallback(screenCast),
        )
        // Same callback roles as the audio sheet, but the sheet state comes before the
        // NavHostController. The screen-cast callback here also logs with TAG.
        VideoLocalScreen(
            modalVideoLocalBottom,
            navController,
            videoLocalViewModel,
            ShowBottomVisibleB(visibleBottom),
            VideoMediaChangeCallback(
                audioLocalViewModel,
                imageLocalViewModel,
                videoLocalViewModel,
                videoOnlineViewModel,
                iptvViewModel,
                imageOnlineViewModel,
                castViewModel,
                TAG,
                castState,
            ),
            ScreenCastLogCallback(TAG, screenCast),
        )
        // Same argument order as the local video sheet: sheet state, navigation, view model,
        // bottom-bar setter, media callback, then screen-cast setter.
        ImageLocalScreen(
            modalImageLocalBottom,
            navController,
            imageLocalViewModel,
            VisibleBottomSetter1(visibleBottom),
            ImageMediaChangeCallback(
                audioLocalViewModel,
                imageLocalViewModel,
                videoLocalViewModel,
                videoOnlineViewModel,
                iptvViewModel,
                imageOnlineViewModel,
                castViewModel,
                TAG,
                castState,
            ),
            ScreenCastSetter1(screenCast),
        )
        // Argument order differs here: the cast-screen callback comes before the media callback.
        CastImageOnlineScreen(
            imageOnlineViewModel,
            navController,
            modalImageOnlineBottom,
            VisibleBottomSetter2(visibleBottom),
            ScreenCastSetter2(screenCast),
            ImageOnlineCastCallback(
                audioLocalViewModel,
                imageLocalViewModel,
                videoLocalViewModel,
                videoOnlineViewModel,
                iptvViewModel,
                imageOnlineViewModel,
                castViewModel,
                TAG,
                castState,
            ),
        )
        // This order differs again: screen-cast setter, media callback, then bottom-bar setter.
        // The last argument tells the sheet whether any media is currently being cast.
        CastVideoScreen(
            navController,
            videoOnlineViewModel,
            modalVideoOnlineBottom,
            ScreenCastSetter3(screenCast),
            VideoOnlineCastCallback(
                audioLocalViewModel,
                imageLocalViewModel,
                videoLocalViewModel,
                videoOnlineViewModel,
                iptvViewModel,
                imageOnlineViewModel,
                castViewModel,
                TAG,
                castState,
            ),
            VisibleBottomSetter3(visibleBottom),
            uiCastState.mediaCurrent != null,
        )
        // Same order as the online image screen: bottom bar, cast-screen state, then media.
        IPTVScreen(
            navController,
            iptvViewModel,
            modalIPTVBottom,
            VisibleBottomSetter4(visibleBottom),
            ScreenCastSetter4(screenCast),
            IptvCastCallback(
                audioLocalViewModel,
                imageLocalViewModel,
                videoLocalViewModel,
                videoOnlineViewModel,
                iptvViewModel,
                imageOnlineViewModel,
                castViewModel,
                TAG,
                castState,
            ),
        )
    }

    // The dialog is composed only while the flag is true. It receives the flag itself, and its
    // confirm lambda opens the app's settings page.
    if (openPermissionDialog.value) {
        PermissionDialog(openPermissionDialog) {
            openSetting(context)
        }

    }
}

/**
 * Shows the MediaCast mini-player only while something is being cast and no cast screen is open.
 * Every callback switches on mediaCurrent's mediaType and routes to the view model that owns that
 * kind of media. A null mediaCurrent falls to the else branches, so every button does nothing. The
 * lambdas capture viewState from this composition, which is rebuilt whenever the cast state
 * changes.
 */
@Composable
private fun CastBottomBar(
    viewState: CastState,
    screenCast: MutableState<Boolean>,
    audioLocalModel: AudioLocalViewModel,
    videoModel: VideoLocalViewModel,
    imageLocalModel: ImageLocalViewModel,
    castVideoOnlineModel: CastVideoViewModel,
    iptvModel: IPTVViewModel,
    castImageOnlineModel: CastImageOnlineViewModel,
    limitUsageViewModel: LimitUsageViewModel,
    context: Context,
    onNavController: NavHostController,
    limitCast: MutableState<Boolean>,
    openAudio: MutableState<Boolean>,
    openVideo: MutableState<Boolean>,
    openImageLocal: MutableState<Boolean>,
    openVideoOnline: MutableState<Boolean>,
    openIPTV: MutableState<Boolean>,
    openImageOnline: MutableState<Boolean>,
) {
    Column {
        if (viewState.isCast && !screenCast.value) {
            MediaCast(
                viewState.mediaCurrent,
                viewState.isNext,
                viewState.isPrevious,
                viewState.mediaStateInfo,
                {
                    // Close goes to the owning model's CloseMedia for all six media types.
                    when (viewState.mediaCurrent?.mediaType) {
                        MediaType.AUDIO -> audioLocalModel.postAction(AudioLocalAction.CloseMedia)
                        MediaType.VIDEO -> videoModel.postAction(VideoLocalAction.CloseMedia)
                        MediaType.IMAGE -> imageLocalModel.postAction(ImageLocalAction.CloseMedia)
                        MediaType.VIDEO_ONLINE -> castVideoOnlineModel.postAction(CastVideoAction.CloseMedia)
                        MediaType.IPTV -> iptvModel.postAction(IPTVAction.CloseMedia)
                        MediaType.IMAGE_ONLINE -> castImageOnlineModel.postAction(CastImageOnlineAction.CloseMedia)
                        else -> {}
                    }
                },
                // next
                {
                    // limitCast.value is read when the button is pressed, so a limit reached after
                    // composition still blocks the step. Online video, IPTV and online image
                    // actions take no Context, unlike the local ones.
                    when (viewState.mediaCurrent?.mediaType) {
                        // The action counts the cast before stepping, and runs only when the
                        // limit check lets it.
                        MediaType.AUDIO -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarNextAudioAction(limitUsageViewModel, audioLocalModel, context),
                        )

                        MediaType.VIDEO -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarNextVideoAction(limitUsageViewModel, videoModel, context),
                        )

                        MediaType.IMAGE -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarNextImageAction(limitUsageViewModel, imageLocalModel, context),
                        )

                        MediaType.VIDEO_ONLINE -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarNextCastVideoAction(limitUsageViewModel, castVideoOnlineModel),
                        )

                        MediaType.IPTV -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarNextIptvAction(limitUsageViewModel, iptvModel),
                        )

                        MediaType.IMAGE_ONLINE -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarNextCastImageAction(limitUsageViewModel, castImageOnlineModel),
                        )

                        else -> {}
                    }
                },
                // previous
                {
                    // Mirrors next: the same limit check, with a previous action built for each
                    // media type.
                    when (viewState.mediaCurrent?.mediaType) {
                        MediaType.AUDIO -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarPreviousAudioAction(limitUsageViewModel, audioLocalModel, context),
                        )

                        MediaType.VIDEO -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarPreviousVideoAction(limitUsageViewModel, videoModel, context),
                        )

                        MediaType.IMAGE -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarPreviousImageAction(limitUsageViewModel, imageLocalModel, context),
                        )

                        MediaType.VIDEO_ONLINE -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarPreviousCastVideoAction(limitUsageViewModel, castVideoOnlineModel),
                        )

                        MediaType.IPTV -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarPreviousIptvAction(limitUsageViewModel, iptvModel),
                        )

                        MediaType.IMAGE_ONLINE -> checkLimitUsage(
                            limitCast.value,
                            onNavController,
                            action = CastBottomBarPreviousCastImageAction(limitUsageViewModel, castImageOnlineModel),
                        )

                        else -> {}
                    }
                },
                // play / pause
                {
                    // Only audio, local video, online video and IPTV react to play or pause. Local
                    // and online images fall to the else branch and do nothing. Local media
                    // toggles through PlayPauseMedia with a Context, while online video and IPTV
                    // post PauseVideo.
                    when (viewState.mediaCurrent?.mediaType) {
                        MediaType.AUDIO -> audioLocalModel.postAction(
                            AudioLocalAction.PlayPauseMedia(context),
                        )

                        MediaType.VIDEO -> videoModel.postAction(
                            VideoLocalAction.PlayPauseMedia(context),
                        )

                        MediaType.VIDEO_ONLINE -> castVideoOnlineModel.postAction(CastVideoAction.PauseVideo)

                        MediaType.IPTV -> iptvModel.postAction(IPTVAction.PauseVideo)

                        else -> {}
                    }
                },
                // reopen the sheet of the media being cast
                {
                    // Posts the owning model's reopen action, then sets its own flag true and all
                    // five others false, so at most one sheet is open. For example, VIDEO sets
                    // openVideo, so CastScreen's effect shows modalVideoLocalBottom and hides the
                    // rest.
                    when (viewState.mediaCurrent?.mediaType) {
                        MediaType.AUDIO -> {
                            audioLocalModel.postAction(AudioLocalAction.ReOpenCastAudio)
                            openAudio.value = true
                            openVideo.value = false
                            openImageLocal.value = false
                            openVideoOnline.value = false
                            openIPTV.value = false
                            openImageOnline.value = false
                        }

                        MediaType.VIDEO -> {
                            videoModel.postAction(VideoLocalAction.ReOpenCastVideo)
                            openVideo.value = true
                            openAudio.value = false
                            openImageLocal.value = false
                            openVideoOnline.value = false
                            openIPTV.value = false
                            openImageOnline.value = false
                        }

                        MediaType.IMAGE -> {
                            imageLocalModel.postAction(ImageLocalAction.ReOpenCastImage)
                            openImageLocal.value = true
                            openVideo.value = false
                            openAudio.value = false
                            openVideoOnline.value = false
                            openIPTV.value = false
                            openImageOnline.value = false
                        }

                        MediaType.VIDEO_ONLINE -> {
                            castVideoOnlineModel.postAction(CastVideoAction.ReOpenCastVideoOnline)
                            openVideoOnline.value = true
                            openImageLocal.value = false
                            openVideo.value = false
                            openAudio.value = false
                            openIPTV.value = false
                            openImageOnline.value = false

                        }

                        MediaType.IPTV -> {
                            iptvModel.postAction(IPTVAction.ReOpenCastIPTV)
                            openIPTV.value = true
                            openImageLocal.value = false
                            openVideo.value = false
                            openAudio.value = false
                            openVideoOnline.value = false
                            openImageOnline.value = false
                        }

                        MediaType.IMAGE_ONLINE -> {
                            castImageOnlineModel.postAction(CastImageOnlineAction.ReOpenCastImageOnline)
                            openImageOnline.value = true
                            openIPTV.value = false
                            openImageLocal.value = false
                            openVideo.value = false
                            openAudio.value = false
                            openVideoOnline.value = false
                        }

                        else -> {}
                    }
                },
            )
        }
    }
}

/**
 * Lays the tiles out four to a row. Each tile gets the whole list plus its index and reports taps
 * through onClickFunction.
 */
@Composable
private fun GridFunction(
    list: List<FunctionData>,
    onClickFunction: (FunctionData) -> Unit,
) {
    // Remembered once, so the gradient lists are not rebuilt on every recomposition.
    val colorGradientBg = remember {
        listOf(
            Color235,
            Color516,
        )
    }

    val colorGradientBorder = remember {
        listOf(
            ColorE2E.copy(alpha = 0.39f),
            ColorE2E,
        )
    }
    // With GridCells.Fixed(4), each column gets a quarter of the width. Six tiles therefore make a
    // full row of four and a second row of two.
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Items are created by index, with keys from GridIndexToString. LazyVerticalGrid requires
        // the keys to be unique, or it throws.
        items(list.size, key = GridIndexToString) {
            GridFunctionItem(colorGradientBg, colorGradientBorder, onClickFunction, list, it)
        }
    }
}

/**
 * Checks the permission first. If it is already granted, onGranted runs at once, in the same call.
 * Otherwise the launcher asks the user, and the answer arrives only through the launcher's own
 * onResult, never through onGranted. With a null launcher and no grant, nothing happens.
 */
fun checkPermissionMedia(
    permission: String,
    context: Context,
    launcher: ManagedActivityResultLauncher<String, Boolean>?,
    onGranted: () -> Unit,
) {
    when {
        ContextCompat.checkSelfPermission(
            context,
            permission,
        ) == PackageManager.PERMISSION_GRANTED -> {
            onGranted()
        }

        else -> {
            // You can directly ask for the permission.
            launcher?.launch(permission)
        }
    }
}


/**
 * Gate for counted cast actions. When limitCast is true, the action is skipped and the
 * subscription screen opens with source CAST_HOME and reason limit_usage. When it is false, the
 * action runs right away.
 */
fun checkLimitUsage(
    limitCast: Boolean,
    navController: NavHostController,
    action: () -> Unit,
) {
    if (limitCast) {
        navController.navigateWithArg(
            ScreenName.SubscriptionScreen,
            SubscriptionArg("CAST_HOME", "limit_usage"),
            true,
        )
    } else {
        action()
    }
}

/**
 * Posts ClearCast to every media source except the one of the given type. The first five branches
 * clear four models each and then fall through to clear the online image model at the end. Traced
 * for AUDIO: image, local video, online video and IPTV are cleared in the branch, then online
 * image after it, which makes five others. Audio itself is never cleared. IMAGE_ONLINE clears its
 * five others itself and returns early, so it never clears itself. Any other type returns without
 * clearing anything.
 */
internal fun clearCast(
    type: MediaType,
    audioLocalModel: AudioLocalViewModel,
    imageLocalModel: ImageLocalViewModel,
    videoLocalModel: VideoLocalViewModel,
    castVideoOnlineModel: CastVideoViewModel,
    iptvModel: IPTVViewModel,
    castImageOnlineModel: CastImageOnlineViewModel,
) {
    when (type) {
        MediaType.IMAGE -> {
            audioLocalModel.postAction(AudioLocalAction.ClearCast)
            videoLocalModel.postAction(VideoLocalAction.ClearCast)
            castVideoOnlineModel.postAction(CastVideoAction.ClearCast)
            iptvModel.postAction(IPTVAction.ClearCast)
        }

        MediaType.AUDIO -> {
            imageLocalModel.postAction(ImageLocalAction.ClearCast)
            videoLocalModel.postAction(VideoLocalAction.ClearCast)
            castVideoOnlineModel.postAction(CastVideoAction.ClearCast)
            iptvModel.postAction(IPTVAction.ClearCast)
        }

        MediaType.VIDEO -> {
            imageLocalModel.postAction(ImageLocalAction.ClearCast)
            audioLocalModel.postAction(AudioLocalAction.ClearCast)
            castVideoOnlineModel.postAction(CastVideoAction.ClearCast)
            iptvModel.postAction(IPTVAction.ClearCast)
        }

        MediaType.VIDEO_ONLINE -> {
            imageLocalModel.postAction(ImageLocalAction.ClearCast)
            audioLocalModel.postAction(AudioLocalAction.ClearCast)
            videoLocalModel.postAction(VideoLocalAction.ClearCast)
            iptvModel.postAction(IPTVAction.ClearCast)
        }

        MediaType.IPTV -> {
            imageLocalModel.postAction(ImageLocalAction.ClearCast)
            audioLocalModel.postAction(AudioLocalAction.ClearCast)
            videoLocalModel.postAction(VideoLocalAction.ClearCast)
            castVideoOnlineModel.postAction(CastVideoAction.ClearCast)
        }

        MediaType.IMAGE_ONLINE -> {
            imageLocalModel.postAction(ImageLocalAction.ClearCast)
            audioLocalModel.postAction(AudioLocalAction.ClearCast)
            videoLocalModel.postAction(VideoLocalAction.ClearCast)
            castVideoOnlineModel.postAction(CastVideoAction.ClearCast)
            iptvModel.postAction(IPTVAction.ClearCast)
            return
        }

        else -> return
    }
    // Shared tail for the five branches that do not return.
    castImageOnlineModel.postAction(CastImageOnlineAction.ClearCast)
}


/**
 * Sends the user to this app's system details page, where a denied permission can be granted.
 * preventShowAppOpenAd is called before the activity starts. The context is cast to Activity, so
 * passing a non-Activity context throws a ClassCastException.
 */
private fun openSetting(
    context: Context,
) {
    preventShowAppOpenAd()
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // The package: URI built from the package name selects this app's own details page.
        data = Uri.fromParts("package", (context as Activity).packageName, null)
    }
    context.startActivity(intent)
}
