/*
 * Shows a modal "not supported" message with a close action while the caller's shared boolean
 * state is true. Dismissing the dialog only clears that state. Tapping the close text first runs
 * onClose and then clears the state, so the caller owns both the visibility flag and any follow-up
 * work.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle

@Composable
fun DeviceNotSupportDialog(showDialog: MutableState<Boolean>, onClose: () -> Unit) {
    // When the flag is false nothing is composed, and setting it true from outside makes the next
    // recomposition show the dialog.
    if (showDialog.value) {
        // A back press or outside tap hides the dialog without calling onClose.
        Dialog(onDismissRequest = { showDialog.value = false },) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorC1D, shape = RoundedCornerShape(8.dp))
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(R.string.not_support_description),
                    modifier = Modifier.padding(vertical = 16.dp),
                    textAlign = TextAlign.Center,
                    maxLines = 5,
                    style = AppTextStyle.typography.body1.copy(color = ColorWhite, fontSize = 18.sp, lineHeight = 19.sp)
                )
                Text(
                    stringResource(R.string.close),
                    modifier = Modifier.padding(vertical = 16.dp).clickableSingle {
                        // onClose runs before the flag is cleared, so the callback still sees
                        // showDialog.value as true.
                        onClose.invoke()
                        showDialog.value = false
                    },
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = AppTextStyle.typography.body1.copy(color = ColorWhite, fontSize = 16.sp, lineHeight = 19.sp)
                )
            }
        }
    }
}
