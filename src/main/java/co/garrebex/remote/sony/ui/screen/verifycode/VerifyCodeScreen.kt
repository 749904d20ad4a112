/*
 * Draws a PIN entry screen made of a title, a description and a six-box code field.
 * VerifyCodeScreen keeps the typed characters in remembered local state and passes them down to
 * DecoratedTextField. DecoratedTextField draws one box per allowed character and reports each edit
 * back through onValueChange. Edits that would exceed the box count are dropped before they reach
 * the caller, so the stored value never holds more than six characters.
 */
package co.garrebex.remote.sony.ui.screen.verifycode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color111
import co.garrebex.remote.sony.ui.theme.Color131
import co.garrebex.remote.sony.ui.theme.ColorWhite

/**
 * Wraps BasicTextField so the editable text is shown only as a row of length boxes, each holding
 * the character at its index. The decorationBox never invokes its inner text field, so no caret or
 * raw text is drawn. The caller owns value and must store what onValueChange returns, or typing
 * shows no change.
 */
@Composable
fun DecoratedTextField(
    value: String,
    length: Int,
    modifier: Modifier = Modifier,
    boxWidth: Dp = 40.dp,
    boxHeight: Dp = 54.dp,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number
    ),
    keyboardActions: KeyboardActions = KeyboardActions(),
    onValueChange: (String) -> Unit
) {

    // Remembered so the gap and shape are created once, not on every recomposition.
    val spaceBetweenBoxes = remember { 8.dp }
    val shape = remember { RoundedCornerShape(8.dp) }

    BasicTextField(
        value = value,
        onValueChange = {
            if (it.length <= length) {
                // An edit longer than length is ignored rather than truncated. For example, with
                // length 6, pasting seven digits leaves value unchanged.
                onValueChange.invoke(it)
            }
        },
        modifier = modifier,
        enabled = enabled,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        decorationBox = {
            Row(
                modifier = Modifier.size((boxWidth + spaceBetweenBoxes) * length, boxHeight),
                horizontalArrangement = Arrangement.spacedBy(spaceBetweenBoxes),
                verticalAlignment = Alignment.Top
            ) {
                // The Row is sized (boxWidth + gap) * length. With the defaults and length 6 that
                // is (40 + 8) * 6 = 288dp, which is one gap more than the 6 * 40 + 5 * 8 = 280dp
                // the boxes occupy.
                repeat(length) { index ->
                    val char = value.getOrNull(index)?.toString() ?: ""
                    // getOrNull gives an empty string for each index past the end of value, so
                    // boxes fill left to right. For example, "12" with length 6 shows two digits
                    // and four blank boxes.
                    Box(
                        modifier = Modifier
                            .size(boxWidth, boxHeight)
                            .clip(shape)
                            .background(color = Color131, shape = shape),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = char,
                            textAlign = TextAlign.Center,
                            style = AppTextStyle.typography.h1.copy(
                                color = ColorWhite, fontSize = 24.sp
                            )
                        )
                    }
                }
            }
        }
    )
}

@Composable
fun VerifyCodeScreen(
    navHostController: NavHostController, viewModel: VerifyCodeViewModel = hiltViewModel()
) {


    // Uses remember rather than rememberSaveable, so the entry starts empty again when the
    // activity is recreated.
    var value by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color111)
            .padding(start = 60.dp, end = 60.dp, top = 160.dp),
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(R.string.enter_pin),
            modifier = Modifier.padding(bottom = 16.dp),
            style = AppTextStyle.typography.h1.copy(
                color = ColorWhite, fontSize = 24.sp
            )
        )

        Text(
            text = stringResource(R.string.enter_pin_description),
            textAlign = TextAlign.Center,
            style = AppTextStyle.typography.caption.copy(
                color = ColorWhite.copy(alpha = 0.6f), fontSize = 16.sp
            )
        )

        // length 6 sets both the number of boxes and the longest accepted input. Each accepted
        // edit is written back to value, which drives the next recomposition.
        DecoratedTextField(
            value = value,
            length = 6,
            modifier = Modifier.padding(top = 48.dp),
            onValueChange = {
                value = it
            }
        )

    }
}
