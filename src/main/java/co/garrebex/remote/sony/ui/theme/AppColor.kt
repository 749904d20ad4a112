/*
 * Collects fixed app colors in one object, reusing top-level palette values where one exists.
 */
package co.garrebex.remote.sony.ui.theme

import androidx.compose.ui.graphics.Color

object AppColor {
  val primary = ColorWhite
  val background = Color111
  val colorAFF = Color(0xFF006AFF)
  val textColor = ColorWhite
  val blueGradient = listOf(Color(0x333C66D3), Color(0x800F4585))
}
