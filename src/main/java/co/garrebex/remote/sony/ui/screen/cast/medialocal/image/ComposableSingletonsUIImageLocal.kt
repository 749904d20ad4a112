package co.garrebex.remote.sony.ui.screen.cast.medialocal.image

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsUIImageLocal {

  internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = {
    // Both lambdas end a list with the same space; editing one leaves the other unchanged.
    SpaceNavigationBar()
  }

  /**
   * Same body as lambda-1, kept as a separate instance.
   */
  internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
    SpaceNavigationBar()
  }
}
