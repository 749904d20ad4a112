/*
 * Shows a modal message dialog with centered text and an OK button, and both lead to the same
 * onDismiss callback. The caller controls whether the dialog is shown: a back press, an outside
 * tap or the button only report dismissal through onDismiss, so the caller must stop composing
 * AppDialog there.
 */
package co.garrebex.remote.sony.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.composables.AppButton
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.AppThemeManager

@Composable
fun AppDialog(
    msg: String,
    onDismiss: () -> Unit
){
    androidx.compose.ui.window.Dialog(
        onDismissRequest = onDismiss,
    ){
        // The rounded background is drawn first, then clip trims later content to the same corner
        // radius so nothing spills past the corners.
        Box(
            Modifier
                .fillMaxWidth()
                .background(
                    color = AppThemeManager.colorTheme.primary,
                    RoundedCornerShape(AppDimens.regularSpacing)
                ).clip(RoundedCornerShape(AppDimens.regularSpacing))
        ){
            Column(
                Modifier.padding(AppDimens.regularSpacing)
            ){
                Text(
                    text = msg,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = AppTextStyle.typography.body1
                )
                VSpacing(AppDimens.regularSpacing)
                // Reusing onDismiss makes pressing OK behave exactly like a back press or outside
                // tap.
                AppButton(onPressed = onDismiss) {
                    Text(text = stringResource(R.string.ok))
                }
            }
        }
    }
}
