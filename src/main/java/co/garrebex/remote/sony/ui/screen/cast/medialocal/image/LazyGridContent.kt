package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context

import b0.n0_2

import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel

import o0.u3_2
import o0.v1_2

import s4.k_2

import v0.b_2

internal class LazyGridContent(
    private val uiImageLocalState: u3_2<ImageLocalState>,
    private val limitCast: v1_2<Boolean>,
    private val navController: k_2,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val imageLocalViewModel: ImageLocalViewModel,
    private val context: Context,
) : Function1<n0_2, Unit> {
    override fun invoke(lazyGrid: n0_2) {
        // The item count comes from this read. ItemsContent reads the list again, so both reads
        // must see the same non-null list.
        val images = uiImageLocalState.value.images!!
        n0_2.f(
            lazyGrid,
            images.size,
            IndexAsString,
            b_2.c(
                true,
                -1943084594,
                ItemsContent(
                    uiImageLocalState = uiImageLocalState,
                    limitCast = limitCast,
                    navController = navController,
                    limitUsageViewModel = limitUsageViewModel,
                    imageLocalViewModel = imageLocalViewModel,
                    context = context,
                ),
            ),
        )
        lazyGrid.e(null, null, null, `ComposableSingletons$ImageLocalScreenKt`.lambda_1)
    }
}
