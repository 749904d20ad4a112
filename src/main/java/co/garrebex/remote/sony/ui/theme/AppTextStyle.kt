/*
 * Defines the app's text styles: two bold 20sp styles for remote buttons and a Material Typography
 * set built mostly on SFCompactFont. Every style leaves color as Color.Unspecified, so the Compose
 * Text color argument or the surrounding content color decides what is drawn.
 */
package co.garrebex.remote.sony.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R

object AppTextStyle {
  /**
   * Text in this style uses the fa6_solid font resource; size, weight and line height match
   * remoteTextFont, so only the font family differs between the two.
   */
  val remoteNumberFont = TextStyle(
    color = Color.Unspecified,
    fontSize = 20.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily(Font(R.font.fa6_solid)),
    lineHeight = 24.sp,
  )
  val remoteTextFont = TextStyle(
    color = Color.Unspecified,
    fontSize = 20.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily.Default,
    lineHeight = 24.sp,
  )

  /**
   * Only h1, h2, h3, subtitle1, body1 and caption are set here, and other Typography slots keep
   * their Material defaults. body1 is the one set slot that uses FontFamily.Default instead of
   * SFCompactFont.
   */
  val typography =
    Typography(
      h1 = TextStyle(
        color = Color.Unspecified,
        fontSize = 20.sp,
        fontFamily = SFCompactFont,
        fontWeight = FontWeight.SemiBold,
      ),
      h2 = TextStyle(
        color = Color.Unspecified,
        fontSize = 16.sp,
        fontFamily = SFCompactFont,
        fontWeight = FontWeight.Medium,
      ),
      h3 = TextStyle(
        color = Color.Unspecified,
        fontSize = 16.sp,
        fontFamily = SFCompactFont,
        fontWeight = FontWeight.Normal,
      ),
      subtitle1 = TextStyle(
        color = Color.Unspecified,
        fontSize = 12.sp,
        fontFamily = SFCompactFont,
        fontWeight = FontWeight.Medium,
      ),
      body1 = TextStyle(
        color = Color.Unspecified,
        fontSize = 16.sp,
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
      ),
      caption = TextStyle(
        color = Color.Unspecified,
        fontSize = 12.sp,
        fontFamily = SFCompactFont,
        fontWeight = FontWeight.Normal,
      ),
    )
}
