/*
 * Declares the color set a theme object must supply, and implementers such as LightColorTheme
 * provide each abstract member.
 */
package co.garrebex.remote.sony.ui.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

interface BaseAppColorTheme {
    val primary: Color
    val card: Color
    val btnColor: Color
    val textColor: Color
    /**
     * textColor1, textColor2 and textColor3 are computed from textColor at alpha 0.7, 0.5 and 0.3.
     * For example, white text gives white at 0.7 alpha unless an implementer overrides the getter.
     */
    val textColor1: Color
        get() = textColor.copy(alpha = .7f)
    val textColor2: Color
        get() = textColor.copy(alpha = .5f)
    val textColor3: Color
        get() = textColor.copy(alpha = .3f)
    val buttonGradientColors: List<Color>
    val buttonDisableGradientColors: List<Color>
    val colors: Colors
    val appDialogBGColor: Color
    val bgTabBar: Color
    val colorLight: Color
    val bgGray: Color
    val borderGrayColor: Color
    val solidBtnColor: Color
}
