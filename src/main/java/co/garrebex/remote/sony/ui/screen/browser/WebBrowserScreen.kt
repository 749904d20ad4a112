/*
 * Builds a Compose in-app web browser shown inside a bottom sheet, with a toolbar holding a close
 * icon and an address field over a load-progress bar, the page area, and a bottom bar with back,
 * forward and a cast button whose badge counts the view model's listVideoCast. WebBrowserScreen
 * owns the state the pieces share: the url to load, the text in the address field, progress with
 * its visibility, and a WebView holder that the page fills so the bottom bar can navigate it.
 * Pressing Done in the field writes url, which WebViewPage receives. Page callbacks report
 * progress and the shown address, and on finish ask the view model to look for a video, while the
 * view model's urlCurrent overwrites url whenever it changes.
 */
package co.garrebex.remote.sony.ui.screen.browser

import android.webkit.WebView
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseBottomSheet
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.ui.screen.browser.viewmodel.WebBrowserAction
import co.garrebex.remote.sony.ui.screen.browser.viewmodel.WebBrowserViewModel
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color111
import co.garrebex.remote.sony.ui.theme.Color45FF
import co.garrebex.remote.sony.ui.theme.ColorBlack
import co.garrebex.remote.sony.ui.theme.ColorD1D
import co.garrebex.remote.sony.ui.theme.ColorE93
import co.garrebex.remote.sony.ui.theme.ColorF0A
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle
import androidx.compose.material.Scaffold
import kotlinx.coroutines.launch

/**
 * Ties the toolbar, page and bottom bar together through local state; the page callbacks are the
 * only path from page events back into this state and into the view model.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WebBrowserScreen(
    navController: NavHostController,
    modalBottomSheetState: ModalBottomSheetState,
    viewModel: WebBrowserViewModel = hiltViewModel(),
    onScreenCast: (Boolean) -> Unit,
    onEnableNextPrevious: (LocalMedia, Boolean, Boolean) -> Unit,
    onCloseDialog: () -> Unit
) {
    // Collection follows the lifecycle, so view state updates pause while the screen is below the
    // started state.
    val viewState = viewModel.viewState.collectAsStateWithLifecycle()

    // Address handed to WebViewPage; it starts empty and changes only through the toolbar's Done
    // action or the view model's urlCurrent.
    val url = remember {
        mutableStateOf("")
    }
    // Keyed on urlCurrent, so the copy runs on first composition and again only when the view
    // model publishes a different value, overriding whatever was typed.
    LaunchedEffect(viewState.value.urlCurrent) {
        url.value = viewState.value.urlCurrent
    }
    val scope = rememberCoroutineScope()

    // Holds the page progress on a 0 to 100 scale; ProgressLine divides it by 100.
    var progress by remember {
        mutableStateOf(0F)
    }
    // Starts true so the bar shows before the first progress report; the finish callback hides it
    // and each later progress report shows it again.
    var visible by remember {
        mutableStateOf(true)
    }
    // Stays null until WebViewPage stores its view; back and forward use safe calls, so taps
    // before then do nothing.
    val webView = remember { mutableStateOf<WebView?>(null) }
    // Kept apart from url so typing in the field does not change the loaded address; the page also
    // writes the current address into it.
    val onTextUrl = remember { mutableStateOf("") }

    // With skipHalfExpanded set, show() goes from hidden straight to expanded.
    val castModalSheet = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    BaseBottomSheet(modalBottomSheetState, sheetContent = {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                ToolbarBrowser(
                    navController = navController,
                    onTextField = onTextUrl,
                    progress = progress,
                    visible = visible,
                    onEnterUrl = {
                        url.value = it
                    }
                )
            },
            bottomBar = {
                BottomBrowser(
                    onBack = {
                        if (webView.value?.canGoBack() == true) webView.value?.goBack()
                    },
                    onForward = {
                        if (webView.value?.canGoForward() == true) webView.value?.goForward()
                    },
                    numberCast = viewState.value.listVideoCast.size,
                    onCast = {
                        scope.launch {
                            // show() is a suspend call, so it runs in a coroutine scope tied to
                            // this composition.
                            castModalSheet.show()
                        }
                    }
                )
            },
            backgroundColor = Color111
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(
                        top = paddingValues.calculateTopPadding(),
                        bottom = paddingValues.calculateBottomPadding()
                    )
                    .background(Color111)
            ) {
                // Arguments are positional: the url state, the progress callback, the address
                // callback, the finish callback, then the WebView holder.
                WebViewPage(
                    url,
                    {
                        // Each progress report re-shows the bar, so a new load after a finished
                        // one makes it visible again.
                        visible = true
                        // The reported value is kept on its 0 to 100 scale, so 45 later draws a
                        // bar 0.45 full.
                        progress = it.toFloat()
                    },
                    {
                        // Mirrors the page's address into the field, replacing any text the user
                        // had not submitted.
                        onTextUrl.value = it
                    },
                    {
                        // Finish hides the bar; a null value skips the video lookup in the view
                        // model.
                        visible = false
                        if (it != null) viewModel.postAction(WebBrowserAction.GetUrlVideo(it))
                    },
                    webView
                )
            }
        }
    }) {}
}


/**
 * The close action and the progress line depend only on the arguments; the address field edits the
 * caller's onTextField directly.
 */
@Composable
fun ToolbarBrowser(
    navController: NavHostController,
    onTextField: MutableState<String>,
    progress: Float,
    visible: Boolean,
    onEnterUrl: (String) -> Unit,
    onClose: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorBlack),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // also returns onClose itself, so navigateUp runs only when no onClose was given.
            Icon(
                painter = painterResource(R.drawable.ic_close),
                "ic_close",
                modifier = Modifier
                    .clickableSingle(onClick = {
                        onClose?.also { it.invoke() } ?: navController.navigateUp()
                    })
                    .padding(horizontal = 12.dp)
                    .size(20.dp),
                tint = ColorE93
            )

            // Remembered so the shape is not rebuilt on each recomposition.
            val shape = remember { RoundedCornerShape(12.dp) }
            // weight(1f) gives the field all the row width left after the close icon.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(color = ColorD1D.copy(0.8f), shape = shape)
            ) {
                // Drawn first, so the 50dp bar sits under the field as its background fill,
                // matching the field's height and corner radius.
                ProgressLine(progress, visible)
                // The field's transparent background lets the progress bar show through behind the
                // text.
                InputBrowser(onTextField = onTextField, onEnterUrl = { onEnterUrl.invoke(it) })
            }
        }
    }
}

@Composable
fun ProgressLine(progress: Float, visible: Boolean) {
    // When hidden nothing is drawn, leaving only the Box's grey background.
    if (visible) {
        // Maps 0 to 100 onto the indicator's 0 to 1 range, for example 100 gives a full bar.
        LinearProgressIndicator(
            progress = progress / 100,
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clip(RoundedCornerShape(12.dp)),
            color = Color45FF,
            trackColor = ColorD1D.copy(0.8f),
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun InputBrowser(
    onTextField: MutableState<String>,
    onEnterUrl: (String) -> Unit,
) {
    // The controller can be null, so hiding the keyboard is a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Edits go straight into the caller's MutableState, so the owner and this field always share
    // the same text.
    val textField = onTextField
    // Done passes the current text as it stands, including empty text, then hides the keyboard and
    // clears focus so the cursor leaves the field.
    OutlinedTextField(
        value = textField.value,
        onValueChange = {
            textField.value = it
        },
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done,
        ),
        textStyle = AppTextStyle.typography.caption.copy(fontSize = 16.sp),
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorTransparent)
            .height(50.dp),
        placeholder = {},
        leadingIcon = {},
        trailingIcon = {},
        keyboardActions = KeyboardActions(
            onDone = {
                onEnterUrl.invoke(textField.value)
                keyboardController?.hide()
                focusManager.clearFocus()
            }
        ),
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = ColorWhite,
            unfocusedBorderColor = ColorD1D.copy(0.8f),
            focusedBorderColor = ColorTransparent,
            cursorColor = ColorWhite
        ),
    )
}

/**
 * Only raises the given callbacks; whether back or forward can move is checked by the caller.
 */
@Composable
fun BottomBrowser(onBack: () -> Unit, onForward: () -> Unit, numberCast: Int, onCast: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorBlack, shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .padding(horizontal = 24.dp, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painterResource(id = R.drawable.ic_left),
            "ic_back",
            modifier = Modifier
                .size(24.dp)
                .clickableSingle {
                    onBack.invoke()
                },
            tint = ColorE93
        )
        Spacer(modifier = Modifier.width(20.dp))
        // Reuses the left-arrow drawable turned 180 degrees to point forward.
        Icon(
            painterResource(id = R.drawable.ic_left),
            "ic_next",
            modifier = Modifier
                .size(24.dp)
                .rotate(180f)
                .clickableSingle {
                    onForward.invoke()
                },
            tint = ColorE93
        )
        // The empty click handler swallows taps on the free area of the bar
        Box(
            modifier = Modifier
                .weight(1f)
                .clickableSingle { },
            contentAlignment = Alignment.Center
        ) {
            // The 40dp box is the touch target for the 24dp icon it centres.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clickableSingle {
                        onCast.invoke()
                    }
            ) {
                // Tint switches to the accent colour once at least one video is listed.
                Icon(
                    painterResource(id = R.drawable.ic_cast),
                    "ic_next",
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    tint = if (numberCast > 0) ColorF0A else ColorWhite
                )

                // The badge appears only for positive counts, for example 3 shows "3" at the
                // top-right corner of the touch target.
                if (numberCast > 0) {
                    Text(
                        text = "$numberCast",
                        style = AppTextStyle.typography.caption.copy(color = ColorWhite, fontSize = 12.sp),
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .background(ColorF0A, CircleShape)
                            .padding(horizontal = 8.dp)
                    )
                }
            }
        }
    }
}
