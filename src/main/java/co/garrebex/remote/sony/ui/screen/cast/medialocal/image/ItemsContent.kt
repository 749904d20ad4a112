package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import android.content.Context

import b0.v_2

import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel

import o0.j_2
import o0.u3_2
import o0.v1_2

import s4.k_2

internal class ItemsContent(
    private val uiImageLocalState: u3_2<ImageLocalState>,
    private val limitCast: v1_2<Boolean>,
    private val navController: k_2,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val imageLocalViewModel: ImageLocalViewModel,
    private val context: Context,
) : Function4<v_2, Int, j_2, Int, Unit> {
    override fun invoke(
        scope: v_2,
        index: Int,
        composer: j_2,
        changed: Int,
    ) {
        var dirty: Int = changed
        // When bits 0x70 of changed are zero, they are filled from composer.d(index): 0x20 when it
        // returns true, 0x10 otherwise.
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.d(index)) 0x20 else 0x10
        }
        // Skip recomposition when the index is unchanged and the composer allows skipping
        if ((dirty and 0x2D1) == 0x90 && composer.i()) {
            composer.F()
        } else {
            // images must be non-null and longer than index here. A null list throws
            // NullPointerException, and a shorter list throws IndexOutOfBoundsException.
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
                composer,
                72,
                0,
            )
        }
    }
}
