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
import androidx.navigation.NavController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction.UIActionImageCast
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.util.ImageFromUrl

/**
 * Shows one of two layouts: a player with a channel grid while casting, or a browsable list
 * otherwise.
 */
@Composable
private fun IPTVScreenContent(
    it: PaddingValues,
    iPTVViewState: State<IPTVState>,
    iptvViewModel: IPTVViewModel,
    limitCast: MutableState<Boolean>,
    navController: NavController,
    limitUsageViewModel: LimitUsageViewModel,
    stateGrid: LazyGridState
) {
    // Only the top inset from the scaffold padding is applied; the bottom inset is not used.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(AppColor.background)
        .padding(top = it.calculateTopPadding())) {
        if (
            iPTVViewState.value.isCast
        ) {
            // The logo header appears only once a channel is selected.
            if (iPTVViewState.value.iptvCurrent != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(210.dp)
                        .background(ColorC1D)
                ) {
                    ImageFromUrl(
                        url = iPTVViewState.value.iptvCurrent?.ipTV?.tvgLogo,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxHeight(),
                        defaultImage = R.drawable.ic_channel_sample,
                    )
                }
            }

            // Passed by position: the first action is a no-op, then previous, next and stop.
            UIActionImageCast(
                {},
                { iptvViewModel.previousChannel() },
                { iptvViewModel.nextChannel() },
                {
                    // Once the cast limit is reached, stop opens the limit popup and resets the
                    // push state instead of stopping the cast.
                    if (limitCast.value) {

                        navController.navPopupCastLimitScreen()
                        limitUsageViewModel.resetPush()
                    } else {
                        iptvViewModel.onStopCastMediaRemote()
                    }
                },
                iPTVViewState.value.enablePrevious,
                iPTVViewState.value.enableNext,
                false,
                false,
                null
            )
            Box {
                Row(
                    modifier = Modifier
                        .background(ColorC1D, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                        .fillMaxSize()
                        .padding(16.dp)
                ) {
                    if (iPTVViewState.value.listIPTV.isNotEmpty()){
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(3),
                            state = stateGrid
                        ) {
                            // The index is the item's position in listIPTV, so setCurrentIPTV
                            // relies on the view model holding the same order.
                            items(iPTVViewState.value.listIPTV.size) { index ->
                                ItemIPTV(iPTVViewState.value.listIPTV[index]) {
                                    // Choosing a channel follows the same limit rule as the stop
                                    // action.
                                    if (limitCast.value) {
                                        navController.navPopupCastLimitScreen()
                                        limitUsageViewModel.resetPush()
                                    } else {
                                        iptvViewModel.setCurrentIPTV(index)
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AppDimens.regularSpacing)
            ) {
                // isIPTV decides which list is shown; if that list is empty, nothing is shown,
                // even when the other list has items.
                if (iPTVViewState.value.listIPChannel.isNotEmpty() && !iPTVViewState.value.isIPTV) {
                    item {
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                    // Keys are list positions, so an item keeps its composition state by position,
                    // not by content, when the list changes.
                    items(count = iPTVViewState.value.listIPChannel.size, key = { it }) { index ->
                        ItemIPChannel(iPTVViewState.value.listIPChannel[index]) {
                            // Tapping a channel loads its streams into listIPTV.
                            iptvViewModel.getListIPTV(iPTVViewState.value.listIPChannel[index])
                        }
                    }
                } else if (iPTVViewState.value.listIPTV.isNotEmpty() && iPTVViewState.value.isIPTV) {
                    items(count = iPTVViewState.value.listIPTV.size, key = { it }) { index ->
                        ItemIPTV(iPTVViewState.value.listIPTV[index]) {
                            if (limitCast.value) {
                                navController.navPopupCastLimitScreen()
                                limitUsageViewModel.resetPush()
                            } else {
                                iptvViewModel.setCurrentIPTV(index)
                            }
                        }
                    }
                }
            }
        }

    }
}
