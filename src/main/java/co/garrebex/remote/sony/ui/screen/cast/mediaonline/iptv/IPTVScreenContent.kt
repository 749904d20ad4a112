/*
 * Shows the IPTV screen in one of two layouts, chosen by the isCast flag in the view state. While
 * casting, it shows the current channel's logo, the playback controls and a three-column grid of
 * the loaded streams. Otherwise it shows a scrolling list of either the channel list or the stream
 * list, chosen by isIPTV. Every branch reads iPTVViewState.value on recomposition. User actions
 * are wrapped in action objects that share the view model, the navigation controller, the
 * usage-limit view model and the limitCast flag.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.iptv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction.UIActionImageCast
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.util.ImageFromUrl

/**
 * Only the top value of the padding parameter is used. The caller passes in the grid state, so the
 * caller, not this function, holds the grid's scroll position.
 */
@Composable
internal fun IPTVScreenContent(
    it: PaddingValues,
    iPTVViewState: State<IPTVState>,
    iptvViewModel: IPTVViewModel,
    limitCast: MutableState<Boolean>,
    navController: NavHostController,
    limitUsageViewModel: LimitUsageViewModel,
    stateGrid: LazyGridState
) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(AppColor.background)
        .padding(top = it.calculateTopPadding())) {
        // The cast layout and the browse list are exclusive, so changing isCast swaps the whole
        // screen body.
        if (
            iPTVViewState.value.isCast
        ) {
            // With no current item the logo box is left out entirely, and the controls move up to
            // the top of the column.
            if (iPTVViewState.value.iptvCurrent != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(210.dp)
                        .background(ColorC1D)
                ) {
                    // A null current item, stream or logo is turned into an empty string here, and
                    // resDefault supplies a drawable resource to ImageFromUrl.
                    ImageFromUrl(
                        iPTVViewState.value.iptvCurrent?.ipTV?.tvgLogo.orEmpty(),
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxHeight(),
                        resDefault = R.drawable.ic_channel_sample,
                    )
                }
            }

            // Passed by position: the first action is a no-op, then previous, play/pause and next.
            // Once the cast limit is reached, next opens the subscription screen instead.
            UIActionImageCast(
                IPTVNoOpAction,
                PreviousMediaAction(iptvViewModel),
                PauseVideoAction(iptvViewModel),
                NextMediaAction(limitCast, navController, limitUsageViewModel, iptvViewModel),
                iPTVViewState.value.enablePrevious,
                iPTVViewState.value.enableNext,
                false,
                false,
                null
            )
            // The rounded panel fills the rest of the column below the controls and is drawn even
            // when there is nothing to put in it.
            Box {
                Row(
                    modifier = Modifier
                        .background(ColorC1D, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                        .fillMaxSize()
                        .padding(16.dp)
                ) {
                    // When listIPTV is empty the panel stays blank, with no grid and no message.
                    if (iPTVViewState.value.listIPTV.isNotEmpty()){
                        // The index is the item's position in listIPTV, so casting it relies on
                        // the view model holding the same order. Choosing a channel follows the
                        // same limit rule as the next action.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(3),
                            state = stateGrid,
                            content = IPTVGridContent(
                                iPTVViewState,
                                limitCast,
                                navController,
                                limitUsageViewModel,
                                iptvViewModel,
                                bottomSpacerItem
                            )
                        )
                    }
                }
            }

        } else {
            // Browse mode shows a single list. It shows listIPChannel when isIPTV is false and
            // listIPTV when it is true.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AppDimens.regularSpacing)
            ) {
                // Each list is shown only when it matches the isIPTV flag. For example, with
                // isIPTV false and an empty listIPChannel, the column is empty even if listIPTV
                // has items.
                if (iPTVViewState.value.listIPChannel.isNotEmpty() && !iPTVViewState.value.isIPTV) {
                    item {
                        // This gap sits only above the channel list; the stream list starts flush
                        // at the top.
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                    // Keys are list positions, so an item keeps its composition state by position,
                    // not by content, when the list changes.
                    // Tapping a channel loads its streams into listIPTV.
                    items(count = iPTVViewState.value.listIPChannel.size, key = ChannelKeyLabel) { index ->
                        ChannelItemContent(iPTVViewState, iptvViewModel).invoke(this, index)
                    }
                } else if (iPTVViewState.value.listIPTV.isNotEmpty() && iPTVViewState.value.isIPTV) {
                    // Each row passes its own index to its cast action, so the action refers to a
                    // position in listIPTV rather than to the item object.
                    items(count = iPTVViewState.value.listIPTV.size, key = MediaIndexLabel) { index ->
                        ItemIPTV(
                            iPTVViewState.value.listIPTV[index],
                            MediaCastFromListAction(limitCast, navController, limitUsageViewModel, iptvViewModel, index)
                        )
                    }
                }
            }
        }

    }
}
