package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import b0.n0_2
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import o0.u3_2
import o0.v1_2
import s4.k_2
import v0.b_2

/**
 * Content of the LazyVerticalGrid: one cell per image result, followed by
 * a single trailing item.
 */
internal class GridItemsContent(
    private val imageOnlineState: u3_2<CastImageOnlineState>,
    private val limitCast: v1_2<Boolean>,
    private val navController: k_2,
    private val limitUsageViewModel: LimitUsageViewModel,
    private val viewModel: CastImageOnlineViewModel,
) : (n0_2) -> Unit {
    override fun invoke(p1: n0_2) {
        // Item count is the current imagesResult size, so an empty result adds no cells; every
        // cell receives the same state, limit flag, navigation and view model references.
        n0_2.f(
            p1,
            castImageOnlineScreenLambda1(imageOnlineState).imagesResult.size,
            GridItemKeyLambda,
            b_2.c(
                true,
                1323465257,
                GridItemsHeaderContent(
                    imageOnlineState,
                    limitCast,
                    navController,
                    limitUsageViewModel,
                    viewModel,
                ),
            ),
        )
        // One trailing entry after the cells, with all three leading arguments null and fixed
        // content.
        p1.e(
            null,
            null,
            null,
            ComposableSingletonsCastImageOnlineScreen.lambda1,
        )
    }
}
