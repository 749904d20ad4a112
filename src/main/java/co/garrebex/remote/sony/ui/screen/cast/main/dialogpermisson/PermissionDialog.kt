/*
 * Shows a modal dialog with a title, a description and two equal-width buttons, and closes it only
 * through the caller-owned showDialog flag. A tap outside or a back press sets the flag true, so
 * the dialog stays open. The left button sets the flag false. The right button runs onOpen and
 * then sets the flag false. The caller must stop composing the dialog once the flag turns false.
 */
package co.garrebex.remote.sony.ui.screen.cast.main.dialogpermisson

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color127
import co.garrebex.remote.sony.ui.theme.Color7FF
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle

/**
 * The composable only writes showDialog and never reads it, so deciding whether to show the dialog
 * is left to the caller.
 */
@Composable
fun PermissionDialog(
    showDialog: MutableState<Boolean>,
    onOpen: () -> Unit
){
    // With default DialogProperties, both the back press and the outside tap route through
    // onDismissRequest, so neither one can close the dialog.
    Dialog(
        onDismissRequest = {
            // Dismissing from outside keeps the dialog shown
            showDialog.value = true
        },
    ) {
            // The background comes before the padding, so the rounded panel is drawn under the
            // 16dp by 12dp inset as well.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color127, RoundedCornerShape(16.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // With maxLines set to 1, a title longer than the row is cut off rather than
                // wrapped.
                Text(
                    text = stringResource(id = R.string.permission_dialog_title),
                    style = AppTextStyle.typography.h1.copy(
                        color = ColorWhite,
                        fontSize = 24.sp,
                    ),
                    modifier = Modifier.padding(vertical = 16.dp),
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )

                Text(
                    text = stringResource(id = R.string.permission_dialog_description),
                    style = AppTextStyle.typography.caption.copy(
                        color = ColorWhite,
                        fontSize = 14.sp,
                    ),
                    modifier = Modifier.padding(vertical = 8.dp),
                    textAlign = TextAlign.Center,
                    maxLines = 5
                )

                // Both children use weight(1f, true) and nothing sits between them, so they split
                // the width left after the 32dp side padding equally and touch each other.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.latter),
                        style = AppTextStyle.typography.h1.copy(
                            color = ColorWhite,
                            fontSize = 18.sp,
                            lineHeight = 21.sp,
                            ),
                        modifier = Modifier
                            .weight(1f, true)
                            .clickableSingle{
                                // This closes the dialog without calling onOpen.
                                showDialog.value = false
                            }
                            .background(Color.DarkGray, RoundedCornerShape(12.dp))
                            .padding( vertical = 8.dp, ),
                        textAlign = TextAlign.Center
                    )

                    Text(
                        text = "Setting",
                        style = AppTextStyle.typography.h1.copy(
                            color = ColorWhite,
                            fontSize = 18.sp,
                            lineHeight = 21.sp,
                            ),
                        modifier = Modifier
                            .weight(1f, true)
                            .clickableSingle {
                                // onOpen runs while showDialog is still true, and the flag is
                                // cleared only after it returns.
                                onOpen()
                                showDialog.value = false
                            }
                            .background(Color7FF, RoundedCornerShape(12.dp))
                            .padding( vertical = 8.dp, ),
                        textAlign = TextAlign.Center
                    )
                }
            }
    }
}
