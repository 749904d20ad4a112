/*
 * Shows the online-video cast sheet, which switches between a web-browser layout and a
 * casting-control layout based on CastVideoViewModel's state. CastVideoScreen collects the cast
 * and usage-limit view states and copies some values into local MutableStates that the toolbar,
 * content and bottom-bar builders share. It reports changes back to the host through callbacks.
 * User choices become CastVideoAction and LimitUsageAction posts. When casting is blocked by the
 * usage limit, the user is sent to the subscription screen instead. ItemVideoInfo, TrackVideo and
 * backScreen are helpers used by this sheet.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castvideo

import obdetia.AnalyticsTracker
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.base.BaseBottomSheet
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.data.limit.usage.LimitUsageAction
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.ui.screen.browser.CastVideoBottomSheet
import co.garrebex.remote.sony.ui.screen.cast.medialocal.volume.VolumeControlDialog
import co.garrebex.remote.sony.ui.screen.remote.view.compose.DeviceNotSupportDialog
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.ui.theme.Color465
import co.garrebex.remote.sony.ui.theme.Color5FF
import co.garrebex.remote.sony.ui.theme.ColorEF3
import co.garrebex.remote.sony.util.LoadImageFromUrl
import co.garrebex.remote.sony.widget.clickableSingle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Builds the result from two collected states: viewState from the cast model and limitState from
 * the usage-limit model. Each LaunchedEffect below runs again only when its key changes, so the
 * callbacks fire on transitions, not on every recomposition.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CastVideoScreen(
    navController: NavHostController,
    videoOnlineViewModel: CastVideoViewModel,
    modalBottomSheetState: ModalBottomSheetState,
    onScreenCast:(cast: Boolean) ->Unit,
    onEnableNextPrevious:(media:LocalMedia?, enableNext:Boolean, enablePrevious:Boolean) -> Unit,
    onCloseDialog:() -> Unit,
    isCasting: Boolean = false,
    limitUsageViewModel :LimitUsageViewModel = hiltViewModel()
) {
    // Used only as the Timber tag in the autoplay log below.
    val TAG = "CastVideoScreen"

    val castVideoState = videoOnlineViewModel.viewState.collectAsState()
    val viewState by castVideoState
    val limitState by limitUsageViewModel.viewState.collectAsState()
    // This is a local copy, so DeviceNotSupportDialog can receive a MutableState. The effect below
    // overwrites it whenever isShowDialogSupport changes.
    val showDialogNotSupport = remember {
        mutableStateOf(false)
    }

    val openVolumeControl = remember {
        mutableStateOf(false)
    }

    LaunchedEffect(viewState.isShowDialogSupport) {
        showDialogNotSupport.value = viewState.isShowDialogSupport
    }

    // Re-seeded from viewState.urlCurrent each time that value changes. Any local change made
    // through the browser toolbar or content lasts only until the view model publishes a new URL.
    val urlCurrent = remember { mutableStateOf("") }
    LaunchedEffect(viewState.urlCurrent) {
        urlCurrent.value = viewState.urlCurrent
    }

    // Keyed on the premium flag, so the state is recreated with the latest value whenever it
    // changes, and any earlier local write is dropped.
    val isPremiumState = remember(viewState.isPremium) {
        mutableStateOf(viewState.isPremium)
    }

    // Recreated the same way whenever limitState.isLimitCast changes. Both the autoplay effect and
    // the list-selection handler read it.
    val limitCast = remember(limitState.isLimitCast) {
        mutableStateOf(limitState.isLimitCast)
    }

    val scope = rememberCoroutineScope()
    // progress, visible, onTextUrl and webView are shared between the browser toolbar, the bottom
    // bar and the page content, so all three see the same values.
    val progress = remember { mutableIntStateOf(0) }

    val visible = remember { mutableStateOf(true) }
    val onTextUrl = remember { mutableStateOf("") }

    val webView = remember { mutableStateOf<WebView?>(null) }
    // Keyed only on mediaCurrent, so a change to enableNext or enablePrevious alone does not
    // re-send the flags to the host.
    LaunchedEffect(viewState.mediaCurrent) {
        onEnableNextPrevious(viewState.mediaCurrent, viewState.enableNext, viewState.enablePrevious)
    }

    // Runs when isFinish changes. Every flag is compared with == true, so a null counts as false.
    // For example, isFinish, isAutoPlay and enableNext all true with isPremium false and
    // isLimitCast true opens the subscription screen. If isPremium is true, it posts CastPress and
    // then NextMedia.
    LaunchedEffect(viewState.mediaStateInfo?.isFinish) {
        Timber.tag(TAG).d("Finish : ${viewState.mediaStateInfo?.isFinish}, autoPlay: ${viewState.isAutoPlay}, isNext: ${viewState.enableNext}")
        if(viewState.mediaStateInfo?.isFinish == true && viewState.isAutoPlay == true && viewState.enableNext ==  true) {
            if (!isPremiumState.value && limitCast.value) {
                navController.navigateWithArg(
                    ScreenName.SubscriptionScreen,
                    SubscriptionArg(
                        "CASTING_VIDEO",
                        "limit_usage"
                    ),
                    true,
                )
            } else {
                // The usage is recorded before advancing, so each automatic next counts as a cast.
                limitUsageViewModel.postAction(LimitUsageAction.CastPress)
                videoOnlineViewModel.postAction(
                    CastVideoAction.NextMedia
                )
            }
        }
    }

    // Tells the host whether the cast layout is active.
    LaunchedEffect(viewState.isCast) {
        onScreenCast(viewState.isCast)
    }

    LaunchedEffect(viewState.mediaCurrent) {
        onEnableNextPrevious(viewState.mediaCurrent, viewState.enableNext, viewState.enablePrevious)
    }

    val scrollState = rememberLazyListState()
    // A second sheet holding the video list. It starts hidden and has no half-expanded stop, so it
    // is either fully open or closed.
    val castModalSheet = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)

    BaseBottomSheet(
        sheetState = modalBottomSheetState,
        sheetContent = {
            if(modalBottomSheetState.isVisible) {
                // isCast picks the layout: cast controls with a toolbar, or the browser with a URL
                // toolbar and a bottom bar that can open castModalSheet.
                if (viewState.isCast) {
                    BaseView(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppColor.background),
                        topBar = {
                            CastVideoToolbarContent(isPremiumState, navController, scope, castVideoState, videoOnlineViewModel, onCloseDialog, modalBottomSheetState).invoke()
                        },
                        content = {
                            CastVideoContentLambda(castVideoState, openVolumeControl, videoOnlineViewModel, limitCast, navController, limitUsageViewModel).invoke(it)
                        },
                    )
                } else {
                    BaseView(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(AppColor.background),
                        topBar = {
                            ToolbarBrowserLambda(navController, onTextUrl, urlCurrent, progress, visible, scope, castVideoState, videoOnlineViewModel, onCloseDialog, modalBottomSheetState).invoke()
                        },
                        bottomBar = {
                            CastVideoBrowserContent(castVideoState, webView, isCasting, scope, castModalSheet)
                        },
                        content = CastVideoBottomSheetContent(this, scrollState, urlCurrent, visible, progress, onTextUrl, webView, scope, videoOnlineViewModel),
                    )
                }
            }
        },
        onBack = {
            backScreen(scope, viewState.isCast, videoOnlineViewModel, onCloseDialog, modalBottomSheetState)
        }
    )

    // Picking a video from the list checks only the limit flag. When the limit is reached, it
    // opens the subscription screen and leaves the sheet open. Otherwise it records the cast,
    // hides the list and asks the model to show the cast view for that media and index.
    CastVideoBottomSheet(castModalSheet, viewState.listVideo, onLocalMedia = { media: LocalMedia, index: Int ->
        if(limitCast.value) {
            navController.navigateWithArg(
                ScreenName.SubscriptionScreen,
                SubscriptionArg(
                    "CASTING_VIDEO",
                    "limit_usage"
                ),
                true,
            )
        } else {
            limitUsageViewModel.postAction(LimitUsageAction.CastPress)
            // hide() is a suspending call, so it runs in the composition scope instead of blocking
            // the click handler.
            scope.launch {
                castModalSheet.hide()
            }
            videoOnlineViewModel.postAction(CastVideoAction.ShowCastMedia(true, media, index))
        }
    })

    // Closing the dialog also posts CloseDialog, so the model's flag is cleared as well as the
    // local copy.
    DeviceNotSupportDialog(showDialogNotSupport) { videoOnlineViewModel.postAction(CastVideoAction.CloseDialog) }
    // The volume dialog is composed only while the flag is true. It receives the state so it can
    // clear the flag itself.
    if(openVolumeControl.value) {
        VolumeControlDialog(openVolumeControl)
    }
}

/**
 * Draws a square tile with the thumbnail and the duration in the bottom-right corner. A tap passes
 * the item back. The item is highlighted when its videoInfo URL equals the current media's, and
 * two null URLs also count as equal.
 */
@Composable
internal fun ItemVideoInfo(localMediaCurrent: LocalMedia?, item: LocalMedia, onItemClick: (LocalMedia) -> Unit){
    var modifier: Modifier = Modifier
        .padding(8.dp)
        .fillMaxSize()
        .aspectRatio(1f)
    // Highlight the item that is currently playing
    if(item.videoInfo?.url == localMediaCurrent?.videoInfo?.url) {
        modifier = modifier.border(2.dp, Color5FF, RoundedCornerShape(2.dp))
    }
    Box(
        modifier = modifier
            .clickableSingle{
                onItemClick(item)
            }
    ){
        LoadImageFromUrl(item.videoInfo?.thumbnail.orEmpty(), modifier = Modifier.fillMaxSize())
        Text(
            text = formatTimeSeconds(item.duration),
            style = AppTextStyle.typography.caption.copy(
                color = ColorWhite,
                fontSize = 12.sp
            ),
            modifier = Modifier
                .padding(8.dp)
                .align(Alignment.BottomEnd)
        )
    }

}

/**
 * Draws a seek bar in milliseconds, stored as floats, with its range running from 0 to the
 * duration. Every drag step is reported as SeekingInfo(duration, position).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BoxScope.TrackVideo(durationMilli: Long?, trackPositionMilli: Long?, info: Community.StateInfo?, onTrackChange: (info: Community.SeekingInfo)->Unit){

    // Keyed on the position, the info and its playing and finished flags, so any change to these
    // resets the slider. It starts at 0 when there is no info, playback has finished or no
    // position is known.
    var sliderPositionState = remember(trackPositionMilli, info, info?.isPlaying, info?.isFinish) { mutableFloatStateOf(if(info != null && info.isFinish != true && trackPositionMilli != null) trackPositionMilli.toFloat() else 0f )}

    // Collapses to 0 under the same conditions, which gives a 0f..0f range. For example,
    // durationMilli 90000 with isFinish true gives a maximum of 0f.
    val maxRange by remember(durationMilli, info, info?.isPlaying, info?.isFinish) {
        derivedStateOf {
            if(info != null && info.isFinish != true && durationMilli != null) durationMilli.toFloat() else 0f
        }
    }
    val interactionSource = remember { MutableInteractionSource() }
    val colors = SliderDefaults.colors(
        thumbColor = ColorEF3,
        activeTrackColor = ColorEF3,
        activeTickColor = ColorEF3,
        inactiveTrackColor = Color465,
        inactiveTickColor = Color465,
    )

    // Resyncs the slider to the reported position after each info or position update. Unlike the
    // initial value, this does not check isFinish: a position of 5000 sets 5000f even when
    // playback has finished.
    LaunchedEffect(info, trackPositionMilli) {
        sliderPositionState.floatValue = trackPositionMilli?.toFloat() ?: 0f
    }

    // Float values are truncated when converted to Long, so 1234.7f is reported as 1234. The local
    // state is then updated so the thumb follows the drag.
    Slider(
        value = sliderPositionState.floatValue,
        onValueChange = { milli ->
            onTrackChange(Community.SeekingInfo(durationMilli, milli.toLong()))
            sliderPositionState.floatValue = milli
        },
        modifier = Modifier
            .height(16.dp)
            .align(Alignment.BottomCenter),
        valueRange = 0f.rangeTo(maxRange),
        interactionSource = interactionSource,
        thumb = {
            SliderDefaults.Thumb(
                interactionSource = interactionSource,
                modifier = Modifier.align(Alignment.Center),
                colors = colors,
                thumbSize = DpSize(12.dp, 12.dp)
            )
        },
        track = {
            SliderDefaults.Track(it, colors = colors)
        },

    )
}

/**
 * In cast mode, back only returns to the browser layout by posting ShowCastMedia(false, null,
 * null), and the sheet stays open. In browser mode, it calls onCloseDialog first and then hides
 * the sheet asynchronously. Each path logs its own screen name.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun backScreen(scope: CoroutineScope,isCast: Boolean, model: CastVideoViewModel, onCloseDialog: () -> Unit, modalBottomSheetState: ModalBottomSheetState) {
    if (isCast) {
        AnalyticsTracker.logScreen("CASTING_BROWSER", "CASTING_BROWSER")
        model.postAction(CastVideoAction.ShowCastMedia(false, null, null))
    } else {
        AnalyticsTracker.logScreen("WEB BROWSER", "WEB BROWSER")
        onCloseDialog()
        scope.launch {
            modalBottomSheetState.hide()
        }
    }
}
