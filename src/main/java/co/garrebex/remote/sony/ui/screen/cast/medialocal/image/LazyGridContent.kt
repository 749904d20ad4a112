/*
 * Fills the image grid with one cell per entry in the state's image list, each drawn by
 * ItemsContent with the captured navigation, view models and cast-limit flag. A single extra item
 * follows the image cells.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel

internal class LazyGridContent(
    private val uiImageLocalState: State<ImageLocalState>,
    private val limitCast: MutableState<Boolean>,
    private val navController: NavHostController,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val imageLocalViewModel: ImageLocalViewModel,
    private val context: Context,
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGrid: LazyGridScope) {
        val images = uiImageLocalState.value.images!!
        // Keys are index strings, so each cell's identity follows its position, not the image.
        // With 12 images the keys run from "0" to "11".
        lazyGrid.items(images.size, key = IndexAsString) { index ->
            ItemsContent(
                uiImageLocalState = uiImageLocalState,
                limitCast = limitCast,
                navController = navController,
                limitUsageViewModel = limitUsageViewModel,
                imageLocalViewModel = imageLocalViewModel,
                context = context,
                index = index,
            )
        }
        // Added after the image cells, so this item always sits last.
        lazyGrid.item(content = ComposableSingletonsImageLocalScreen.`lambda-1`)
    }
}
