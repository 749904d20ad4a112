package co.garrebex.remote.sony.ui.screen.cast.main.view

import a0.j0_2
import b2.a0_2
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import j0.x5_2
import o0.j_2
import sd.a_2
import w.n0_2

/**
 * Three composable lambdas, each built once and then shared. Each one gets its own distinct
 * integer key.
 */
object ComposableSingletonsCastView {
    /**
     * The body runs unless the bits of it masked by 0b1011 equal 0b0010 while composer.i() is
     * true. For example, it = 3 always runs, and it = 2 depends on composer.i(). All three lambdas
     * use this guard.
     */
    @JvmField
    val lambda1: (j_2, Int) -> Unit =
        v0.b_2.c(
            false,
            -667257476,
            { composer: j_2, it: Int ->
                if (it and 0b1011 != 0b0010 || !composer.i()) {
                    val text = j0_2.d0(R.string.quick_search, composer)
                    val style = AppTextStyle.typography.l
                    // The quick_search text uses typography.l, with the value 14 passed through
                    // a_2.y.
                    x5_2.b(
                        text,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        a0_2.b(16777213, 0L, a_2.y(14), 0L, 0L, null, style, null, null, null, null),
                        composer,
                        0,
                        0,
                        65534
                    );
                } else {
                    composer.F();
                }
            });

    /**
     * Differs from lambda3 only in the drawable and the name string passed with it.
     */
    @JvmField
    val lambda2: (j_2, Int) -> Unit =
        v0.b_2.c(
            false,
            -959643301,
            { composer: j_2, it: Int ->
                if (it and 0b1011 != 0b0010 || !composer.i()) {
                    val id = R.drawable.ic_youtube
                    // The resource name is also passed as the string next to the painter, matching
                    // the drawable it loads.
                    val painter = y1.b_2.a(id, composer);
                    n0_2.a(
                        painter,
                        "ic_youtube",
                        null,
                        null,
                        null,
                        0f,
                        null,
                        composer,
                        56,
                        124
                    );
                } else {
                    composer.F();
                }
            });

    @JvmField
    val lambda3: (j_2, Int) -> Unit =
        v0.b_2.c(
            false,
            -1252029126,
            { composer: j_2, it: Int ->
                if (it and 0b1011 != 0b0010 || !composer.i()) {
                    val id = R.drawable.ic_search
                    val painter = y1.b_2.a(id, composer);
                    n0_2.a(
                        painter,
                        "ic_search",
                        null,
                        null,
                        null,
                        0f,
                        null,
                        composer,
                        56,
                        124
                    );
                } else {
                    composer.F();
                }
            });
}
