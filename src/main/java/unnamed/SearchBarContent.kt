package unnamed

import a0.j0_2
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import j0.x5_2
import w.n0_2

/**
 * These lambdas take only the composer and change flags, so their skip check uses a different mask
 * from the tab labels.
 */
internal object SearchBarContent {
    val SearchHintContent = v0.b_2.c(false, 391366827) { composer: o0.j_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.i()) {
            composer.F()
        } else {
            // The hint uses typography style l at size 14, smaller than the size 16 of the tab
            // labels.
            x5_2.b(
                j0_2.d0(co.garrebex.remote.sony.R.string.search, composer),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                b2.a0_2.b(16777213, 0L, sd.a_2.y(14), 0L, 0L, null, AppTextStyle.typography.l, null, null, null, null),
                composer, 0, 0, 65534
            )
        }
    }

    val SearchIconContent = v0.b_2.c(false, -2026537239) { composer: o0.j_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.i()) {
            composer.F()
        } else {
            n0_2.a(
                y1.b_2.a(co.garrebex.remote.sony.R.drawable.ic_search, composer),
                "ic_search", null, null, null, 0.0f, null, composer, 56, 124
            )
        }
    }
}
