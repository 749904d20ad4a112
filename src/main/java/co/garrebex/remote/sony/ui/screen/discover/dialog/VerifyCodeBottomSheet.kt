/*
 * Shows a bottom sheet where the user types a pre-shared key and then either submits it or closes
 * the sheet. The typed text lives in one remembered state, `code`. The keyboard's Send action and
 * the check icon both pass it to `onSendCode`, which forwards non-empty text to `onVerifyCode` or
 * shows a toast. The back gesture and the close icon both go through `onBack`, which calls
 * `onClose` and then animates the sheet shut on a coroutine. `DecoratedTextField` is a separate
 * fixed-length input that draws one box per character.
 */
package co.garrebex.remote.sony.ui.screen.discover.dialog

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseBottomSheet
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color131
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Draws `length` equal rounded boxes inside a `BasicTextField` decoration box, with each box
 * showing the character at its index. The caller owns the text: it must store what `onValueChange`
 * reports and pass it back as `value`. Edits that would make the text longer than `length` are
 * dropped before they reach the caller. If the caller passes a longer `value` itself, only the
 * first `length` characters are drawn.
 */
@Composable
fun DecoratedTextField(
    value: String,
    length: Int,
    modifier: Modifier = Modifier,
    boxWidth: Dp = 30.dp,
    boxHeight: Dp = 54.dp,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
    keyboardActions: KeyboardActions = KeyboardActions(),
    onValueChange: (String) -> Unit,
) {
    // The same 8dp value sets both the gap between boxes and the corner radius of each box.
    val spaceBetweenBoxes = 8.dp
    val shape = RoundedCornerShape(spaceBetweenBoxes)
    BasicTextField(
        value = value,
        onValueChange = {
            if (it.length <= length) onValueChange(it)
        },
        modifier = modifier,
        enabled = enabled,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true,
        decorationBox = {
            Row(
                modifier = Modifier
                    .width((boxWidth + spaceBetweenBoxes) * length)
                    .height(boxHeight),
                horizontalArrangement = Arrangement.spacedBy(spaceBetweenBoxes),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                repeat(length) { index ->
                    Box(
                        modifier = Modifier
                            .size(boxWidth, boxHeight)
                            .clip(shape)
                            .background(
                                color = Color131,
                                shape = shape,
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // `getOrNull` returns null past the end of the text, so unfilled boxes
                        // show an empty string. For example, `value` "12" with `length` 4 renders
                        // "1", "2", "", "".
                        val char = value.getOrNull(index)?.toString() ?: ""
                        Text(
                            text = char,
                            style = AppTextStyle.typography.h1.copy(
                                color = ColorWhite,
                                fontSize = 24.sp
                            ),
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        },
    )
}

/**
 * Builds the key-entry form only while `modalBottomSheetState.isVisible` is true. The key is typed
 * into an `OutlinedTextField` that has no length limit. Submitting never hides the sheet here;
 * closing is left to the close paths and whatever `onVerifyCode` does.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun VerifyCodeBottomSheet(
    verifyCodeLength: Int,
    modalBottomSheetState: ModalBottomSheetState,
    onVerifyCode: (code: String) -> Unit,
    onClose: () -> Unit
) {
    val context = LocalContext.current
    // `remember` keeps the typed key across recompositions. `onSendCode` receives the state object
    // itself, so it reads the value current at the moment of sending.
    var code = remember { mutableStateOf("") }
    // This scope belongs to the composition and runs the suspending `hide()` call in `onBack`.
    val scope = rememberCoroutineScope()

    BaseBottomSheet(
        sheetState = modalBottomSheetState,
        sheetBackground = AppColor.background,
        onBack = {
            onBack(scope, modalBottomSheetState, onClose)
        },
        sheetContent = {
            BaseView(Modifier.fillMaxSize()) { paddingValues ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColor.background)
                        .padding(paddingValues)
                ) {
                    // The form is composed only while the sheet is visible. When the sheet is
                    // hidden, the else branch runs instead and the text is reset, so reopening the
                    // sheet starts with an empty field.
                    if (modalBottomSheetState.isVisible) {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(AppColor.background)
                        ) {
                            Column(
                                modifier = Modifier
                                    .padding(AppDimens.largeSpacing)
                                    .align(Alignment.Center),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text(
                                    modifier = Modifier.padding(bottom = 16.dp),
                                    text = stringResource(R.string.enter_pre_shared_key),
                                    style = AppTextStyle.typography.h1.copy(
                                        color = ColorWhite,
                                        fontSize = 24.sp
                                    )
                                )
                                Text(
                                    text = stringResource(R.string.get_pre_shared_key_guide),
                                    style = AppTextStyle.typography.caption.copy(
                                        color = ColorWhite.copy(alpha = 0.6f),
                                        fontSize = 16.sp
                                    ),
                                    textAlign = TextAlign.Center,
                                )
                                VSpacing(height = AppDimens.largeSpacing)
                                // The key is free text of up to 5 visible lines. Every change is
                                // written straight into `code`, without filtering.
                                OutlinedTextField(
                                    value = code.value,
                                    onValueChange = { code.value = it },
                                    modifier = Modifier.fillMaxWidth(),
                                    textStyle = AppTextStyle.typography.subtitle1.copy(fontSize = 14.sp),
                                    placeholder = {
                                        Text(text = stringResource(R.string.please_enter_key))
                                    },
                                    keyboardOptions = KeyboardOptions(
                                        imeAction = ImeAction.Send
                                    ),
                                    keyboardActions = KeyboardActions(onSend = {
                                        onSendCode(code, onVerifyCode, context)
                                    }),
                                    maxLines = 5,
                                    shape = RoundedCornerShape(8.dp),
                                    colors = OutlinedTextFieldDefaults.colors(
                                        focusedTextColor = AppColor.textColor,
                                        unfocusedTextColor = AppColor.textColor,
                                        focusedContainerColor = Color131,
                                        unfocusedContainerColor = Color131,
                                        cursorColor = AppColor.textColor,
                                        focusedBorderColor = Color.Transparent,
                                        unfocusedBorderColor = Color.Transparent
                                    )
                                )
                                // `SpaceBetween` pushes the close icon to the left edge and the
                                // submit icon to the right edge.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.ic_close),
                                        contentDescription = "ic_close",
                                        modifier = Modifier
                                            .padding(20.dp)
                                            .size(28.dp)
                                            .clickableSingle {
                                                // This uses the same path as the sheet's back
                                                // handler, so both ways of closing behave the same.
                                                onBack(scope, modalBottomSheetState, onClose)
                                            },
                                        tint = ColorWhite
                                    )
                                    Icon(
                                        painter = painterResource(R.drawable.ic_check),
                                        contentDescription = "ic_check",
                                        modifier = Modifier
                                            .padding(20.dp)
                                            .size(28.dp)
                                            .clickableSingle {
                                                // This uses the same submit path as the keyboard's
                                                // Send key, including the empty-input toast.
                                                onSendCode(code, onVerifyCode, context)
                                            },
                                        tint = Color(0xFF006AFF)
                                    )
                                }
                            }
                        }
                    } else {
                        // While hidden, the sheet content is just this 1dp spacer, so it still has
                        // a non-zero height.
                        Spacer(modifier = Modifier.height(1.dp))
                        // Clear the entered key while the sheet is hidden
                        code.value = ""
                    }
                }
            }
        }
    )
}

/**
 * Only an empty string is refused. Whitespace counts as input, so "  " is passed to `onVerifyCode`
 * unchanged. The key is sent as typed, without trimming or checking its length.
 */
private fun onSendCode(
    code: MutableState<String>,
    onVerifyCode: (code: String) -> Unit,
    context: Context
) {
    if (code.value.isNotEmpty()) {
        onVerifyCode(code.value)
    } else {
        // The toast reuses the placeholder text as its message.
        Toast.makeText(
            context,
            context.getString(R.string.please_enter_key),
            Toast.LENGTH_SHORT
        )
            .show()
    }
}

/**
 * Runs `onClose` synchronously before the hide animation starts. The caller therefore reacts
 * immediately, while the sheet is still on screen.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun onBack(
    scope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState,
    onClose: () -> Unit,
) {
    onClose.invoke()
    // `hide()` suspends until the sheet has animated away, so it must run inside a coroutine. It
    // is launched here and not awaited, so this function returns at once. If the composition
    // leaves and `scope` is cancelled, the animation stops with it.
    scope.launch {
        modalBottomSheetState.hide()
    }
}
