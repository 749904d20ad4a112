package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseBottomSheet
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.data.model.media.LocalMedia
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color5FF
import co.garrebex.remote.sony.ui.theme.ColorA31
import co.garrebex.remote.sony.ui.theme.ColorB9A
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.LoadImageFromUrl
import co.garrebex.remote.sony.widget.clickableSingle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Web image search in a bottom sheet: a search field, a grid of the images found, and a tap casts
 * one. While casting, the sheet shows the current image with previous and next controls.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CastImageOnlineScreen(
    viewModel: CastImageOnlineViewModel,
    navController: NavHostController,
    modalBottomSheetState: ModalBottomSheetState,
    onCloseDialog: () -> Unit,
    onScreenCast: (Boolean) -> Unit,
    onEnableNextPrevious: (LocalMedia?, Boolean, Boolean) -> Unit,
    limitUsageViewModel: LimitUsageViewModel = hiltViewModel(),
) {
    val scope = rememberCoroutineScope()
    val imageOnlineState = viewModel.viewState.collectAsStateWithLifecycle()
    val uiImageOnlineState by imageOnlineState
    val uiLimitState by limitUsageViewModel.viewState.collectAsStateWithLifecycle()
    // Keyed on the view model's limit flag, so the holder always reflects the latest limit value.
    val limitCast = remember(uiLimitState.isLimitCast) { mutableStateOf(uiLimitState.isLimitCast) }
    // The search text is shared by the field in the top bar and the one on the empty page.
    val onTextField = remember { mutableStateOf("") }
    val gridState = rememberLazyGridState()

    // Also runs on the first composition, so the parent always receives the initial cast state.
    LaunchedEffect(uiImageOnlineState.isCast) {
        onScreenCast(uiImageOnlineState.isCast)
    }

    // Keyed only on imageCurrent, so a change to enableNext or enablePrevious alone does not
    // notify the parent.
    LaunchedEffect(uiImageOnlineState.imageCurrent) {
        onEnableNextPrevious(
            uiImageOnlineState.imageCurrent,
            uiImageOnlineState.enableNext,
            uiImageOnlineState.enablePrevious
        )
        uiImageOnlineState.indexImage?.let {
            delay(300)
            gridState.scrollToItem(it)
        }
    }

    // The sheet body is composed only while the sheet is visible. Dismissing it goes through the
    // same back logic as the toolbar's back button.
    BaseBottomSheet(
        sheetState = modalBottomSheetState,
        sheetBackground = AppColor.background,
        sheetContent = {
            if (modalBottomSheetState.isVisible) {
                BaseView(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColor.background),
                    topBar = {
                        CastImageOnlineContent(
                            imageOnlineState,
                            onTextField,
                            viewModel,
                            modalBottomSheetState,
                            scope,
                            onCloseDialog
                        )
                    },
                    content = {
                        FeatureThatRequirePremium(
                            it,
                            imageOnlineState,
                            viewModel,
                            limitCast,
                            navController,
                            limitUsageViewModel,
                            gridState,
                            onTextField
                        )
                    }
                )
            }
        },
        onBack = {
            backImageOnline(
                uiImageOnlineState.isCast,
                viewModel,
                modalBottomSheetState,
                scope,
                onCloseDialog
            )
        }
    )
}

/**
 * Search field for web images. The search key of the keyboard sends the text; the clear icon,
 * shown while there is text, empties the field before calling onClear.
 */
@Composable
fun InputImageSearch(
    onTextField: MutableState<String>,
    onSearchType: (String) -> Unit,
    onClear: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // The caller owns the text state, and each keystroke writes straight into it.
    TextField(
        value = onTextField.value,
        onValueChange = { onTextField.value = it },
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorTransparent)
            .border(1.dp, ColorA31, RoundedCornerShape(4.dp)),
        shape = RoundedCornerShape(4.dp),
        colors = TextFieldDefaults.textFieldColors(
            textColor = ColorWhite,
            backgroundColor = ColorC1D,
            cursorColor = ColorWhite,
            focusedIndicatorColor = ColorTransparent,
            unfocusedIndicatorColor = ColorTransparent,
            placeholderColor = ColorB9A,
        ),
        singleLine = true,
        textStyle = AppTextStyle.typography.caption.copy(fontSize = 14.sp),
        placeholder = ComposableSingletons.CastImageOnlineScreenKt.lambda_2,
        leadingIcon = ComposableSingletons.CastImageOnlineScreenKt.lambda_3,
        trailingIcon = if (onTextField.value.isNotEmpty()) {
            {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = "ic_close",
                    tint = ColorB9A,
                    modifier = Modifier
                        .size(16.dp)
                        .clickableSingle(onClick = InputImageSearchClear(onTextField, onClear))
                )
            }
        } else null,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = {
            focusManager.clearFocus()
            onSearchType(onTextField.value)
        })
    )
}

/**
 * One found image. The border marks the image being cast; with itemSelect null no image gets it.
 */
@Composable
fun ItemImageOnline(
    item: LocalMedia,
    itemSelect: LocalMedia? = null,
    onClick: (LocalMedia) -> Unit
) {
    var modifier = Modifier
        .padding(8.dp)
        .fillMaxWidth()
        .aspectRatio(1f)
        .clip(RoundedCornerShape(2.dp))
        .clickableSingle(onClick = { onClick(item) })
    if (itemSelect != null && item.urlImage == itemSelect.urlImage) {
        modifier = modifier.border(2.dp, Color5FF, RoundedCornerShape(2.dp))
    }
    LoadImageFromUrl(item.urlImage.orEmpty(), modifier)
}

/**
 * While casting, back only leaves the cast view and the sheet stays open. Otherwise it closes the
 * dialog and hides the sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun backImageOnline(
    isCast: Boolean,
    viewModel: CastImageOnlineViewModel,
    modalBottomSheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    onCloseDialog: () -> Unit
) {
    if (isCast) {
        // Hiding keeps the current image, so ReOpenCastImageOnline can show it again.
        viewModel.postAction(CastImageOnlineAction.ShowCastMedia(false, null, null))
    } else {
        onCloseDialog()
        scope.launch { modalBottomSheetState.hide() }
    }
}
