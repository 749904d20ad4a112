/*
 * Shows a modal card asking whether to connect to a new device, with a cancel choice and a connect
 * choice side by side. The caller owns showDialog. This composable never reads it and only sets it
 * to false, so the caller must stop composing the dialog once the value turns false. Only the
 * connect choice runs onConnect, and it does so before hiding the dialog.
 */
package co.garrebex.remote.sony.ui.screen.discover.dialog

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.ui.theme.Color5FF
import co.garrebex.remote.sony.widget.clickableSingle

@SuppressLint("AutoboxingStateCreation")
@Composable
fun DialogDisconnectConfirm(showDialog: MutableState<Boolean>, onConnect: () -> Unit) {
    // A back press or a tap outside the card hides the dialog the same way cancel does, without
    // running onConnect.
    Dialog(onDismissRequest = { showDialog.value = false }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ColorC1D, RoundedCornerShape(8.dp))
                .padding(24.dp)
        ) {
            // With maxLines set to 1, a title longer than the card width is cut off rather than
            // wrapped onto a second line.
            Text(
                text = stringResource(R.string.connect_to_new_device),
                modifier = Modifier.padding(vertical = 16.dp),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = AppTextStyle.typography.subtitle1.copy(
                    color = ColorWhite,
                    fontSize = 18.sp,
                    lineHeight = 19.sp
                ),
            )
            // Both choices take weight 1f, so each gets exactly half the row width whatever the
            // length of its label.
            Row(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = AppTextStyle.typography.caption.copy(color = ColorWhite, fontSize = 14.sp),
                    modifier = Modifier
                        .weight(1f)
                        .clickableSingle(
                            onClick = {
                                showDialog.value = false
                            }
                        )
                )
                // onConnect runs before the flag is cleared, so the callback fires while the
                // dialog is still composed. Clearing the flag afterwards is what removes the
                // dialog on the next recomposition.
                Text(
                    text = stringResource(R.string.connect),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = AppTextStyle.typography.caption.copy(
                        color = Color5FF, fontSize = 14.sp,
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .clickableSingle(
                            onClick = {
                                onConnect()
                                showDialog.value = false
                            }
                        )

                )
            }
        }
    }
}
