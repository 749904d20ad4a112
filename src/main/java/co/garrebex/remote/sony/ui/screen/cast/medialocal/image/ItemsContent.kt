/*
 * Draws one grid cell. It reads the image list and the current image from the shared UI state and
 * passes them to ItemImage, together with a click handler built for this cell's index.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel

/**
 * One cell of the cast-mode image grid: the image at [index], bordered when it is the current one.
 */
@Composable
internal fun ItemsContent(
    uiImageLocalState: State<ImageLocalState>,
    limitCast: MutableState<Boolean>,
    navController: NavHostController,
    limitUsageViewModel: LimitUsageViewModel,
    imageLocalViewModel: ImageLocalViewModel,
    context: Context,
    index: Int,
) {
    // The !! throws on a null list; LazyGridContent reads the same list first to size the grid.
    val images = uiImageLocalState.value.images!!
    ItemImage(
        images[index],
        uiImageLocalState.value.imageCurrent,
        ItemCastClick(
            limitCast = limitCast,
            navController = navController,
            limitUsageViewModel = limitUsageViewModel,
            imageLocalViewModel = imageLocalViewModel,
            context = context,
            index = index,
        ),
    )
}
