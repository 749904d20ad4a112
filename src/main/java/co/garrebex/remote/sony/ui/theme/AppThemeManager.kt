/*
 * Holds global, mutable theme settings, starting with isDarkTheme true and LightColorTheme colors.
 */
package co.garrebex.remote.sony.ui.theme

object AppThemeManager {
    var isDarkTheme = true
    var colorTheme: BaseAppColorTheme = LightColorTheme
}
