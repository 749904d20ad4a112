package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel

/**
 * Grid cell: shows the image result at the given index and casts it when
 * pressed.
 */
@Composable
internal fun GridItemsBuilder(
    imageOnlineState: State<CastImageOnlineState>,
    limitUsageViewModel: LimitUsageViewModel,
    viewModel: CastImageOnlineViewModel,
    index: Int,
) {
    // index must be below imagesResult size, or the list lookup throws.
    ItemImageOnline(
        imageOnlineState.value.imagesResult[index],
        null,
        CastImageClickLambda(
            limitUsageViewModel = limitUsageViewModel,
            viewModel = viewModel,
            index = index,
        ),
    )
}
