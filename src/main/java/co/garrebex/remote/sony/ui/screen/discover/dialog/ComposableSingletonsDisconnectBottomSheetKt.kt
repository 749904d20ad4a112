/*
 * Holds a single composable lambda with an empty body, so invoking it draws nothing.
 */
package co.garrebex.remote.sony.ui.screen.discover.dialog

import androidx.compose.runtime.Composable

object ComposableSingletonsDisconnectBottomSheetKt {
  internal val lambda_1: @Composable () -> Unit = {
  }
}
