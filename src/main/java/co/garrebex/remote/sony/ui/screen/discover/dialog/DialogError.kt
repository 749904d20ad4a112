/*
 * Shows a modal error card with a fixed title, the caller's message and a close button. Back
 * presses and outside taps cannot dismiss it, so the close button is the single way out: it runs
 * onClose and then sets showDialog to false. As in the confirm dialog, this composable only writes
 * showDialog, so the caller must check the value to stop composing it.
 */
package co.garrebex.remote.sony.ui.screen.discover.dialog

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color127
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.ui.theme.Color7FF
import co.garrebex.remote.sony.widget.clickableSingle

@SuppressLint("AutoboxingStateCreation")
@Composable
fun DialogError(textError: String, showDialog: MutableState<Boolean>, onClose: () -> Unit) {
    // Dismiss requests keep the dialog shown; it closes only through the close button
    Dialog(onDismissRequest = { showDialog.value = true }) {
        // The Column keeps its default start alignment, so each child sits at the left edge at its
        // own width. TextAlign.Center therefore only centers text within each Text's own bounds.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color127, RoundedCornerShape(16.dp))
                .padding(horizontal = 16.dp, vertical = 24.dp)
        ) {
            Text(
                text = stringResource(R.string.error),
                modifier = Modifier.padding(
                    vertical = 16.dp,
                ),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = AppTextStyle.typography.h1.copy(ColorWhite, fontSize = 24.sp),
            )

            // The message is limited to one line, so a long error text is cut off at the card edge
            // instead of wrapping.
            Text(
                text = textError,
                modifier = Modifier.padding(
                    vertical = 10.dp
                ),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = AppTextStyle.typography.caption.copy(ColorWhite, fontSize = 14.sp),
            )

            // clickableSingle comes before background and padding in the modifier chain, so the
            // whole padded pill responds to taps, not just the label glyphs.
            Text(
                text = stringResource(R.string.close),
                style = AppTextStyle.typography.h1.copy(
                    color = ColorWhite,
                    fontSize = 18.sp,
                    lineHeight = 21.sp
                ),
                modifier = Modifier
                    .clickableSingle(
                        onClick = {
                            onClose()
                            showDialog.value = false
                        }
                    )
                    .background(Color7FF, RoundedCornerShape(12.dp))
                    .padding(horizontal = 32.dp, vertical = 12.dp)
            )
        }
    }
}
