package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import a0.c_2
import co.garrebex.remote.sony.ui.screen.cast.medialocal.video.ViewSpace_kbKKJSQ
import o0.j_2
import v0.b_2

internal object ComposableSingletonsUIImageLocal {

  internal var `lambda-1`: (c_2, j_2, Int) -> Unit =
    b_2.c(
      false,
      -1184057032,
       { item: c_2, composer: j_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 81) == 16 && composer.i()) {
          composer.F()
        } else {
          // Both lambdas pass 180 to ViewSpace_kbKKJSQ; editing one leaves the other unchanged.
          ViewSpace_kbKKJSQ(180, 0L, composer, 6, 2)
        }
      },
    )

  /**
   * Same body as lambda-1 but a different key, so the two remain separate instances.
   */
  internal var `lambda-2`: (c_2, j_2, Int) -> Unit =
    b_2.c(
      false,
      -799168305,
       { item: c_2, composer: j_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 81) == 16 && composer.i()) {
          composer.F()
        } else {
          ViewSpace_kbKKJSQ(180, 0L, composer, 6, 2)
        }
      },
    )
}
