/*
 * Shows a bottom sheet with a single text field that forwards each character as it is typed,
 * instead of sending a finished string. InputTextBottomSheet keeps the field's current text in
 * local state, compares every edit against it and passes only the inserted characters to onText.
 * The text is cleared each time the sheet becomes visible, so the comparison always starts from an
 * empty field. TopBar shares the caller's coroutine scope and sheet state so that its close and
 * check icons hide the same sheet that the back action hides.
 */
package co.garrebex.remote.sony.ui.screen.remote.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseBottomSheet
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color111
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * onText is called once per inserted character, each as a one-character string, and is never
 * called for deletions or for a Done action.
 */
@OptIn(ExperimentalComposeUiApi::class, ExperimentalMaterialApi::class)
@Composable
fun InputTextBottomSheet(
    modalBottomSheetState: ModalBottomSheetState,
    onText: (String) -> Unit
) {
    // The scope is remembered across recompositions and is needed because hiding the sheet is a
    // suspend call that cannot run directly inside a click or back callback.
    val scope = rememberCoroutineScope()
    // Holds the last text the field reported, which is the baseline that each new value is
    // compared against to find inserted characters.
    val onTextField = remember { mutableStateOf("") }

    // Keyed on visibility, so the effect runs again only when the sheet opens or closes, and the
    // field is reset only on opening. Text is therefore not resent when the field is reused.
    LaunchedEffect(modalBottomSheetState.isVisible) {
        if (modalBottomSheetState.isVisible) {
            onTextField.value = ""
        }
    }

    // The keyboard controller may be null, which is why onDone calls hide through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    BaseBottomSheet(
        sheetState = modalBottomSheetState,
        sheetContent = {
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorWhite),
                topBar = {
                    TopBar(focusManager, scope, modalBottomSheetState)
                },
                backgroundColor = Color111
            ) { padding ->
                Box(modifier = Modifier.padding(padding)) {
                    // Autocorrect is turned off in keyboardOptions because a replaced word would
                    // arrive as a change in length rather than as single keystrokes.
                    OutlinedTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = ColorTransparent),
                        value = onTextField.value,
                        onValueChange = { value ->
                            // Only a newly typed character is forwarded; deletions are not sent
                            if (value.length > onTextField.value.length) {
                                // Sends each inserted character in order, taken from where the new
                                // value first differs from the old one.
                                val start = value.commonPrefixWith(onTextField.value).length
                                // Example: old "ab" and new "axb" share the prefix "a", so start
                                // is 1 and the length difference is 1. substring(1, 2) gives "x",
                                // and onText("x") is called once. A paste of "cd" at the end of
                                // "ab" yields two calls, "c" then "d".
                                value.substring(start, start + value.length - onTextField.value.length)
                                    .forEach { onText(it.toString()) }
                            }
                            onTextField.value = value
                        },
                        textStyle = AppTextStyle.typography.caption.copy(fontSize = 16.sp),
                        placeholder = InputTextBottomSheetLambda1,
                        keyboardOptions = KeyboardOptions(
                            autoCorrect = false,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                keyboardController?.hide()
                                focusManager.clearFocus()
                            }
                        ),
                        colors = TextFieldDefaults.outlinedTextFieldColors(
                            textColor = ColorWhite,
                            backgroundColor = ColorTransparent,
                            focusedBorderColor = ColorTransparent,
                            placeholderColor = ColorWhite
                        )
                    )
                }
            }
        },
        onBack = {
            scope.launch {
                // The hide call is launched in the remembered scope, so it keeps running after
                // this callback returns.
                modalBottomSheetState.hide()
            }
        }
    )
}

/**
 * Takes the focus manager and scope from the caller rather than reading them itself, so both icons
 * act on the same sheet and field.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun TopBar(
    focusManager: FocusManager,
    scope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Clearing focus before hiding lets the field give up focus, which normally dismisses the
        // soft keyboard along with the sheet.
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "ic_close",
            modifier = Modifier.size(20.dp).clickableSingle {
                focusManager.clearFocus()
                scope.launch {
                    modalBottomSheetState.hide()
                }
            },
            tint = ColorWhite
        )
        // weight(1f) gives the title all the space left between the two 20dp icons, so the
        // centered text stays in the middle of the row.
        Text(
            text = stringResource(id = R.string.keyboard),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Center,
            style = AppTextStyle.typography.h1.copy(color = ColorWhite, fontSize = 24.sp)
        )
        // Behaves the same as the close icon, because characters have already been sent as they
        // were typed and nothing is left to submit.
        Icon(
            painter = painterResource(id = R.drawable.ic_check),
            contentDescription = "ic_check",
            modifier = Modifier.size(20.dp).clickableSingle {
                focusManager.clearFocus()
                scope.launch {
                    modalBottomSheetState.hide()
                }
            },
            tint = ColorWhite
        )
    }
}
