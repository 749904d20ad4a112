package co.garrebex.remote.sony.ui.theme

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb

/**
 * Class that adapts the difference in APIs of setting status and navigation bar colors
 * across the API versions.
 */
@SuppressLint("ConflictingOnColor")
class SystemUiController(private val window: Window) {

  /**
   * Sets the status bar color.
   *
   * @param color The color to set.
   * @param darkIcons Whether dark status bar icons would be preferable.
   * @param transformColorForLightContent Not used for the status bar. Defaults to applying a
   * black scrim.
   */
  fun setStatusBarColor(
    color: Color,
    darkIcons: Boolean = color.luminance() > 0.5f,
    transformColorForLightContent: (Color) -> Color = BlackScrimmed
  ) {
    val finalColor = color

    // Use SYSTEM_UI_FLAG_LIGHT_STATUS_BAR to make the icons dark
    window.statusBarColor = finalColor.toArgb()
    // darkIcons defaults to luminance above 0.5. White (1.0) gets dark icons, and Color111 (about
    // 0.006) gets light ones. Only the light-status-bar bit is toggled, so other visibility flags
    // are kept.
    window.decorView.systemUiVisibility = if (darkIcons) {
      window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
      window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
  }

  /**
   * Sets the navigation bar color.
   *
   * @param color The color to set. From API 29 a fixed transparent color is used instead.
   * @param darkIcons Whether dark navigation bar icons would be preferable.
   * @param transformColorForLightContent A lambda which will be invoked to transform [color] if
   * dark icons were requested but are not available (below API 26). Defaults to applying a
   * black scrim.
   */
  fun setNavigationBarColor(
    color: Color,
    darkIcons: Boolean = color.luminance() > 0.5f,
    transformColorForLightContent: (Color) -> Color = BlackScrimmed
  ) {
    var finalColor = color
    // From API 29 the requested color is always discarded for transparent; darkIcons still
    // controls the icon bit.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      finalColor = Color.Transparent
    } else if (darkIcons && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      // If we're set to use dark icons, but our emulated color would not be dark enough
      // to have legible dark icons, we instead use the light emulated color and with
      // light icons
      finalColor = transformColorForLightContent(color)
    }
    window.navigationBarColor = finalColor.toArgb()
    // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26. Below that, the icon choice can
    // be served only by the transformed color set above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      window.decorView.systemUiVisibility = if (darkIcons) {
        window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
      } else {
        window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
      }
    }
  }

  /**
   * Sets the system bars color.
   *
   * @param color The color to set.
   * @param darkIcons Whether dark system bar icons would be preferable.
   * @param transformColorForLightContent A lambda which will be invoked to transform [color] if
   * dark icons were requested but are not available. Defaults to applying a black scrim.
   */
  fun setSystemBarsColor(
    color: Color,
    darkIcons: Boolean = color.luminance() > 0.5f,
    transformColorForLightContent: (Color) -> Color = BlackScrimmed
  ) {
    // Both bars get the same color and icon choice, but the navigation bar still applies its own
    // API-level rules.
    setStatusBarColor(color, darkIcons, transformColorForLightContent)
    setNavigationBarColor(color, darkIcons, transformColorForLightContent)
  }
}
