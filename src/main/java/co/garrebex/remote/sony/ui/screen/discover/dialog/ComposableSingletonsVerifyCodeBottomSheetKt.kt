/*
 * Holds one shared composable lambda that draws the pre-shared key prompt as a single Text, using
 * the theme's body1 style with the theme text color at half opacity, 16sp size and 24sp line
 * height.
 */
package co.garrebex.remote.sony.ui.screen.discover.dialog

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.AppThemeManager

object ComposableSingletonsVerifyCodeBottomSheetKt {
  internal val lambda_1: @Composable () -> Unit = {
    Text(stringResource(R.string.enter_pre_shared_key), style = AppTextStyle.typography.body1.copy(
        color = AppThemeManager.colorTheme.textColor.copy(alpha = 0.5F),
        fontSize = 16.sp, lineHeight = 24.sp))
  }
}
