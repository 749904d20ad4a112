/*
 * Holds two shared composable lambdas, each of which draws nothing.
 */
package co.garrebex.remote.sony.widget

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
  internal val lambda1: @Composable () -> Unit = {}

  internal val lambda2: @Composable () -> Unit = {}
}
