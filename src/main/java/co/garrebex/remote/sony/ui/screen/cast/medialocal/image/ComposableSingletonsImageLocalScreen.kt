/*
 * Holds one shared composable lambda that draws a transparent, full-width spacer 180 dp tall
 * inside a lazy grid item, leaving empty room in the grid.
 */
package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import co.garrebex.remote.sony.ui.theme.ColorTransparent

internal object ComposableSingletonsImageLocalScreen {

  /**
   * Stored as a val in an object, so each use refers to the same lambda instance.
   */
  internal val `lambda-1`: @Composable LazyGridItemScope.() -> Unit = {
    Spacer(Modifier.height(180.dp).fillMaxWidth().background(ColorTransparent))
  }
}
