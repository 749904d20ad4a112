package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import androidx.compose.foundation.c_2
import androidx.compose.foundation.layout.f_2
import androidx.compose.ui.e_2
import b0.v_2
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import o0.j_2
import sd.a_2
import v0.b_2

internal object ComposableSingletonsImageLocalScreen {

  /**
   * Held in an object, so every caller reuses this one lambda instead of allocating a new one per
   * call.
   */
  internal var `lambda-1`: (v_2, j_2, Int) -> Unit = b_2.c(
    false,
    1343532775,
     { item: v_2, composer: j_2, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 81) == 16 && composer.i()) {
            composer.F()
        } else {
            // The 180 and transparent colour are fixed here, so every use gets identical output.
            a_2.d(c_2.c(f_2.f(f_2.g(e_2.a_2.c, 180)),ColorTransparent),composer,0)
        }
    },
  )
}
