/*
 * Composes the IPTV part of a casting bottom sheet. IPTVScreen collects state from the IPTV view
 * model, a usage-limit model and a premium manager, and reports cast and next/previous
 * availability to its caller through callbacks. It fills the sheet with a toolbar and content that
 * share one IPTV state object. List rows and a square grid tile each draw one entry and pass the
 * clicked item to a callback, while backIPTV decides what a back press does from the cast and
 * stream-list flags.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController

import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseBottomSheet
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.IPChannel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color366
import co.garrebex.remote.sony.ui.theme.Color5FF
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.ImageFromUrl
import co.garrebex.remote.sony.util.LoadImageFromUri
import co.garrebex.remote.sony.widget.clickableSingle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The usage-limit and premium models default to hiltViewModel(), so a caller passes them only to
 * share or replace those instances.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun IPTVScreen(
    navController: NavHostController,
    iptvViewModel: IPTVViewModel,
    modalBottomSheetState: ModalBottomSheetState,
    onCloseDialog: () -> Unit,
    onScreenCast: (Boolean) -> Unit,
    onEnableNextPrevious: (LocalMedia?, Boolean, Boolean) -> Unit,
    limitUsageViewModel: LimitUsageViewModel = hiltViewModel(),
    userPremiumViewModel: AppPremiumManager = hiltViewModel()
) {
    val storeKitState by userPremiumViewModel.storekitStateFlow.collectAsStateWithLifecycle()
    // The State object is kept undelegated so the toolbar, content and back action receive the
    // holder itself and read its latest value when they run, not a snapshot taken here.
    val iptvState = iptvViewModel.viewState.collectAsStateWithLifecycle()
    val iPTVViewState by iptvState


    val usageState by limitUsageViewModel.viewState.collectAsStateWithLifecycle()
    // Keyed on the usage flag, this MutableState is recreated with the new flag value each time
    // the flag changes, so any local write through it lasts only until the next change of the
    // usage flag.
    val limitCast = remember(usageState.isLimitCast) { mutableStateOf(usageState.isLimitCast) }
    // Keyed on the value it returns, this remember simply mirrors storeKitState.isPremium.
    val isPremium = remember(storeKitState.isPremium) { storeKitState.isPremium }
    val stateGrid = rememberLazyGridState()
    val scope = rememberCoroutineScope()

    // Runs on first composition and again only when isCast changes value, so the caller hears each
    // cast on/off transition once.
    LaunchedEffect(key1 = iPTVViewState.isCast) {
        onScreenCast(iPTVViewState.isCast)
    }

    // Keyed only on iptvCurrent, so a change to enableNext or enablePrevious alone does not
    // re-send the flags; they are read when the current channel changes.
    LaunchedEffect(key1 = iPTVViewState.iptvCurrent) {
        onEnableNextPrevious(
            iPTVViewState.iptvCurrent,
            iPTVViewState.enableNext,
            iPTVViewState.enablePrevious
        )

        // If iptvCurrent changes during the 300 ms pause, this effect is cancelled and restarted,
        // so the grid scrolls only to the index of the newest channel.
        if (iPTVViewState.indexIPTV != null) {
            delay(300L)
            // indexIPTV is read again after the pause, so the scroll uses whatever index the state
            // holds at that moment.
            stateGrid.animateScrollToItem(
                index = iPTVViewState.indexIPTV!!
            )
        }
    }

    BaseBottomSheet(
        sheetState = modalBottomSheetState,
        sheetBackground = AppColor.background,
        sheetContent = {
            if (modalBottomSheetState.isVisible) {
                BaseView(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColor.background),
                    topBar = {
                        // The back button leaves the cast view, then the stream list, and only
                        // then closes the sheet.
                        IPTVToolBarContent(
                            navController,
                            isPremium,
                            iptvViewModel,
                            modalBottomSheetState,
                            scope,
                            onCloseDialog,
                            iptvState
                        )
                    },
                    content = {
                        IPTVScreenContent(
                            it,
                            iptvState,
                            iptvViewModel,
                            limitCast,
                            navController,
                            limitUsageViewModel,
                            stateGrid
                        )
                    }
                )
            }
        },
        onBack = BackIPTVAction(iptvViewModel, modalBottomSheetState, scope, onCloseDialog, iptvState)
    )
}




@Composable
internal fun ItemIPTV(item: LocalMedia, onClick: (LocalMedia) -> Unit) {
    // Each row is 64 dp high and its click passes the whole LocalMedia back, not just the stream
    // entry.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickableSingle { onClick(item) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An empty logo string, also used when ipTV is null, leaves ImageFromUrl with the
        // ic_channel_sample resource as its default.
        ImageFromUrl(
            item.ipTV?.tvgLogo.orEmpty(),
            modifier = Modifier
                .size(64.dp)
                .clip(shape = RoundedCornerShape(size = 8.dp)),
            resDefault = R.drawable.ic_channel_sample
        )
        Column(modifier = Modifier
            .weight(1f)
            .padding(horizontal = AppDimens.mediumSpacing)) {
            // A missing ipTV shows an empty title and URL rather than hiding the row.
            Text(
                text = item.ipTV?.title ?: "",
                style = AppTextStyle.typography.h3.copy(
                    color = ColorWhite,
                    fontSize = 20.sp,
                    lineHeight = 21.sp
                ),
                maxLines = 1
            )

            Text(
                text = item.ipTV?.url ?: "",
                style = AppTextStyle.typography.h2.copy(
                    color = Color366,
                    fontSize = 14.sp,
                    lineHeight = 21.sp
                ),
                maxLines = 1
            )
        }
    }

    // VSpacing sits outside the Row, so the gap after each entry is not part of the clickable
    // area.
    VSpacing()
}

@Composable
internal fun ItemChannelIPTV(item: IPChannel, onClick: (IPChannel) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clickableSingle { onClick(item) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Channels have no logo field here, so every channel row shows the same sample icon.
        Image(
            painter = painterResource(id = R.drawable.ic_channel_sample),
            contentDescription = "ic_channel_sample",
            modifier = Modifier.size(64.dp)
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppDimens.mediumSpacing)
        ) {
            // Unlike the URL line, the name has no maxLines limit, so a long name can wrap within
            // the fixed 64 dp row.
            Text(
                text = item.name,
                style = AppTextStyle.typography.h2.copy(
                    color = ColorWhite,
                    fontSize = 20.sp,
                    lineHeight = 21.sp
                )
            )

            Text(
                text = item.url,
                style = AppTextStyle.typography.h2.copy(
                    color = Color366,
                    fontSize = 14.sp,
                    lineHeight = 21.sp
                ),
                maxLines = 1
            )
        }
    }

    VSpacing()
}

/**
 * The tile is square through aspectRatio(1f), and clicks report the tile's own item, not the
 * selected one.
 */
@Composable
fun ItemIpTVSquare(
    item: LocalMedia,
    itemSelect: LocalMedia? = null,
    onIptv: (LocalMedia) -> Unit,
) {
    // The selected channel gets a border
    val modifier = Modifier
        .padding(8.dp)
        .fillMaxWidth()
        .aspectRatio(1f)
        .clip(RoundedCornerShape(size = 2.dp))
        .clickableSingle { onIptv(item) }
        .then(
            if (item.ipTV?.url == itemSelect?.ipTV?.url) Modifier.border(
                width = 2.dp,
                color = Color5FF,
                shape = RoundedCornerShape(2.dp)
            ) else Modifier
        )

    // Both images get the same modifier, so they stack at the same size and ImageFromUrl, drawn
    // second, sits over the content-URI image.
    Box(
        modifier = Modifier.padding(vertical = 0.dp)
    ) {
        LoadImageFromUri(
            item.contentUri,
            modifier = modifier
        )
        ImageFromUrl(
            item.ipTV?.tvgLogo.orEmpty(),
            modifier = modifier,
            resDefault = R.drawable.ic_channel_sample
        )
    }
}


/**
 * Order matters: the cast view is left before the stream list, so a cast from the list goes back
 * to the list first. Only when neither flag is set does the sheet close directly.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun backIPTV(
    isCast: Boolean,
    isIPTV: Boolean,
    iptvViewModel: IPTVViewModel,
    modalBottomSheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    onCloseDialog: () -> Unit
) {
    // isCast is checked first, so when both flags are true only the cast-level back action is
    // posted.
    when {
        isCast -> {
            iptvViewModel.postAction(IPTVAction.ActionBack(false))
        }

        isIPTV -> {
            // ActionBack is posted here with two arguments (null, false), unlike the single false
            // used for the cast branch.
            iptvViewModel.postAction(IPTVAction.ActionBack(null, false))
        }

        else -> {
            // hide() suspends for the sheet animation, but onCloseDialog runs at once without
            // waiting for it to finish.
            scope.launch {
                modalBottomSheetState.hide()
            }
            onCloseDialog()
        }
    }
}
