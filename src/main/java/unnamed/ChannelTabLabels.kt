package unnamed

import a0.j0_2
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorB9A
import j0.x5_2
import java.util.Locale

/**
 * Holds the two tab label lambdas. Both labels use the same size-16 coloured style and padding, so
 * a style change here should be made in both.
 */
internal object ChannelTabLabels {
    /**
     * Upper-casing uses the device's default locale, so the label follows that locale's casing
     * rules.
     */
    val FavoriteTabContent = v0.b_2.c(false, -10189436) { item: a0.c_2, composer: o0.j_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x51) == 16 && composer.i()) {
            composer.F()
        } else {
            // Upper-cased label with vertical padding, coloured copy of the base text style
            x5_2.b(
                j0_2.d0(co.garrebex.remote.sony.R.string.favorite, composer)
                    .uppercase(Locale.getDefault()),
                androidx.compose.foundation.layout.e_2.g(androidx.compose.ui.e_2.a_2.c, 0.0f, 10, 1),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                b2.a0_2.b(16777212, ColorB9A, sd.a_2.y(16), 0L, 0L, null, AppTextStyle.typography.a, null, null, null, null),
                composer, 48, 0, 65532
            )
        }
    }

    /**
     * Upper-casing here uses the invariant locale rather than the device locale, so in some
     * locales this label can be cased differently from the favorite label.
     */
    val AllChannelsTabContent = v0.b_2.c(false, 67555821) { item: a0.c_2, composer: o0.j_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x51) == 16 && composer.i()) {
            composer.F()
        } else {
            // Upper-cased label with vertical padding, coloured copy of the base text style
            x5_2.b(
                j0_2.d0(co.garrebex.remote.sony.R.string.all_channels, composer)
                    .uppercase(),
                androidx.compose.foundation.layout.e_2.g(androidx.compose.ui.e_2.a_2.c, 0.0f, 10, 1),
                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                b2.a0_2.b(16777212, ColorB9A, sd.a_2.y(16), 0L, 0L, null, AppTextStyle.typography.a, null, null, null, null),
                composer, 48, 0, 65532
            )
        }
    }
}
