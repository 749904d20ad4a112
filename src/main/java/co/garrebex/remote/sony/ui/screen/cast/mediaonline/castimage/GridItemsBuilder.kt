package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import o0.f0_2
import o0.j_2
import o0.u3_2
import z.l_2

/**
 * Grid cell: shows the image result at the given index and casts it when
 * pressed.
 */
internal class GridItemsBuilder(
    private val imageOnlineState: u3_2<CastImageOnlineState>,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val viewModel: CastImageOnlineViewModel,
) : (l_2, Int, j_2, Int) -> Unit {
    override fun invoke(
        p1: l_2,
        p2: Int,
        p3: j_2,
        p4: Int,
    ) {
        // Bits under mask 0x70 are filled from p3.d(p2) only when p4 leaves them zero. Example: p4
        // = 0 with d true gives 32, with d false gives 16.
        val dirty = if ((p4 and 0x70) == 0) {
            p4 or (if (p3.d(p2)) 32 else 16)
        } else {
            p4
        }
        // 0x2d1 is 721; equality with 144 (0x90) needs bits 0x10 and 0x80 set and 0x1, 0x40, 0x200
        // clear. A dirty of 32 or 16 alone never matches.
        if ((dirty and 0x2d1) == 144 && p3.i()) {
            p3.F()
        } else {
            f0_2.a_5
            // p2 must be below imagesResult size; the cast throws if the element is not a
            // LocalMedia.
            CastImageOnlineScreenKt.ItemImageOnline(
                castImageOnlineScreenLambda1(imageOnlineState).imagesResult[p2] as LocalMedia,
                null,
                CastImageClickLambda(
                    limitUsageViewModel = limitUsageViewModel,
                    viewModel = viewModel,
                    index = p2,
                ),
                p3,
                8,
                2,
            )
        }
    }
}
