/*
 * Supplies a concrete BaseAppColorTheme that pairs a black primary with white text.
 * AppThemeManager uses it as the default colorTheme.
 */
package co.garrebex.remote.sony.ui.theme

import androidx.compose.material.Colors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

object LightColorTheme : BaseAppColorTheme {

  override val primary = ColorBlack
  override val btnColor = Color(0xFFEDEDED)
  override val textColor = ColorWhite
  override val card = Color111
  /**
   * lightColors fills every unset slot with Material light defaults. Here background is replaced
   * by Color111, and primary, secondary and surface all use btnColor.
   */
  override val colors: Colors = lightColors(
    background = Color111,
    secondary = btnColor,
    primary = btnColor,
    surface = btnColor,
  )

  /**
   * These members use custom getters, so they are evaluated on each read, and the list getters
   * build a new list every time.
   */
  override val appDialogBGColor: Color
    get() = Color.Unspecified

  override val bgTabBar: Color
    get() = Color.Unspecified

  override val buttonDisableGradientColors: List<Color>
    get() = listOf(Color(0xFFEDEDED), Color(0xFFEDEDED))

  override val buttonGradientColors: List<Color>
    get() = listOf(Color(0xFFA8FC55), Color(0xFFFAFF00))

  override val colorLight: Color
    get() = Color.Unspecified

  override val bgGray: Color
    get() = Color(0xFFf2f2f2)

  override val borderGrayColor: Color
    get() = Color(0xFFdcdcdc)

  override val solidBtnColor: Color
    get() = Color(0xFF171717)
}
