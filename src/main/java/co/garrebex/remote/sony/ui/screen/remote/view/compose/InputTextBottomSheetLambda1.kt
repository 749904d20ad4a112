package co.garrebex.remote.sony.ui.screen.remote.view.compose

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorWhite

// Placeholder text shown in the input field of the bottom sheet
internal val InputTextBottomSheetLambda1: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.enter_character),
        style = AppTextStyle.typography.caption.copy(color = ColorWhite.copy(alpha = 0.7f), fontSize = 16.sp)
    )
}
