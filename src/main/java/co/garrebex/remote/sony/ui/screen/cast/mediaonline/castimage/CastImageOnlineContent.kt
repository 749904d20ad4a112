/*
 * Draws the header row of the online image screen: a back button, then either an image search
 * field or a centered title, chosen by the current CastImageOnlineState. Every branch reads
 * imageOnlineState.value, so a state change from the view model recomposes the row into its other
 * layout. A back tap hands the cast flag, sheet state, scope and close callback to
 * backImageOnline. A submitted search becomes a SearchImage action posted to the view model.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.ui.composables.HSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in is required because ModalBottomSheetState from the non-material3 Compose material
 * library is marked as experimental API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun CastImageOnlineContent(
    imageOnlineState: State<CastImageOnlineState>,
    onTextField: MutableState<String>,
    viewModel: CastImageOnlineViewModel,
    modalBottomSheetState: ModalBottomSheetState,
    scope: CoroutineScope,
    onCloseDialog: () -> Unit
) {

    // The outer Box pads the header by the regular spacing on all sides. The inner Row lays out
    // its children left to right.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppDimens.regularSpacing, vertical = AppDimens.regularSpacing),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 32dp rounded square acts as the back button. clickableSingle wraps the tap
            // handling.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(ColorC1D, RoundedCornerShape(12.dp))
                    .clickableSingle {
                        // isCast is read inside the click lambda, so the back action sees the flag
                        // as it is at tap time, not as it was when the row was composed.
                        backImageOnline(
                            imageOnlineState.value.isCast,
                            viewModel,
                            modalBottomSheetState,
                            scope,
                            onCloseDialog
                        )
                    }
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_back),
                    contentDescription = "icon back",
                    modifier = Modifier.align(Alignment.Center),
                    tint = ColorWhite
                )
            }

            HSpacing()

            // The search field shows only while not casting and while there are results or a load
            // is running. Example: isCast=false, no results and isLoading=false gives neither
            // field nor title, so only the back button and spacing remain.
            if (!imageOnlineState.value.isCast &&
                (imageOnlineState.value.imagesResult.isNotEmpty() || imageOnlineState.value.isLoading)
            ) {
                // remember(onTextField) keeps the clear lambda the same object across
                // recompositions for as long as the same MutableState is passed in. The clear
                // lambda resets the text to an empty string.
                InputImageSearch(
                    onTextField,
                    { textSearch ->
                        viewModel.postAction(CastImageOnlineAction.SearchImage(textSearch))
                    },
                    remember(onTextField) { { onTextField.value = "" } }
                )
            }

            // This branch and the search field exclude each other on isCast. weight(1f) gives the
            // title all remaining width, so the centered text sits in the space right of the back
            // button.
            if (imageOnlineState.value.isCast) {
                Text(
                    text = stringResource(id = R.string.online_image),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = AppTextStyle.typography.caption.copy(
                        color = ColorWhite,
                        fontSize = 18.sp,
                        lineHeight = 22.sp
                    )
                )
            }
        }
    }
}
