/*
 * Draws the online image-casting screen from one CastImageOnlineState, picking one of three
 * layouts on each recomposition. While casting, it shows the current image, the media controls and
 * a three-column grid of results. While loading, it shows a centered spinner. Otherwise it shows a
 * scrolling list of results, or a search prompt when there are none. The view model, limit flag,
 * navigation controller and usage view model are only handed on to the callback objects and
 * content builders, which act on them.
 */
package co.garrebex.remote.sony.ui.screen.cast.mediaonline.castimage

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.limit.usage.LimitUsageViewModel
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.screen.cast.medialocal.mediaaction.UIActionImageCast
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorC1D
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.ImageFromUrl

/**
 * limitState, navAction and limitUsageViewModel reach only the next-media click and the grid
 * builder, and textState reaches only the search input.
 */
@Composable
internal fun FeatureThatRequirePremium(
    paddingValues: PaddingValues,
    isCastImage: State<CastImageOnlineState>,
    castImageOnlineViewModel: CastImageOnlineViewModel,
    limitState: MutableState<Boolean>,
    navAction: NavHostController,
    limitUsageViewModel: LimitUsageViewModel,
    gridState: LazyGridState,
    textState: MutableState<String>
) {
    // Only the top inset of paddingValues is applied; the bottom, start and end insets are
    // ignored.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColor.background)
            .padding(top = paddingValues.calculateTopPadding()),
    ) {
        // isCast is checked before isLoading, so a state with both true shows the cast layout, not
        // the spinner.
        if (isCastImage.value.isCast) {
            // Without a current image the preview box is skipped, but the controls and grid below
            // are still drawn.
            if (isCastImage.value.imageCurrent != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(210.dp)
                        .background(ColorC1D)
                ) {
                    // Fit inside a fixed 210dp box keeps the whole image visible at any aspect
                    // ratio and leaves the ColorC1D background around it.
                    ImageFromUrl(
                        isCastImage.value.imageCurrent?.urlImage.orEmpty(),
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxHeight(),
                        contentScale = ContentScale.Fit
                    )
                }
            }
            // The second and fourth slots are previous and next; the others are no-ops here. Next
            // is the only control that receives limitState, navigation and the usage view model.
            // The last three arguments are positional fixed values.
            UIActionImageCast(
                NoOpAction,
                PreviousMediaClick(castImageOnlineViewModel),
                NoOpCallback,
                NextMediaClick(
                    limitState,
                    navAction,
                    limitUsageViewModel,
                    castImageOnlineViewModel
                ),
                isCastImage.value.enablePrevious,
                isCastImage.value.enableNext,
                false,
                false,
                null
            )
            // The panel with rounded top corners takes all the space left below the controls, and
            // the result grid sits inside it.
            Row(
                modifier = Modifier
                    .background(
                        color = ColorC1D,
                        shape = RoundedCornerShape(
                            topStart = 20.dp,
                            topEnd = 20.dp
                        )
                    )
                    .fillMaxSize()
                    .padding(16.dp),
            ) {
                // With no results the grid is left out, and the panel stays empty rather than
                // falling back to the search prompt.
                if (!isCastImage.value.imagesResult.isEmpty()) {
                    // The grid uses a fixed three columns, and its scroll position lives in the
                    // caller's gridState.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        state = gridState,
                        content = GridItemsContent(
                            imageOnlineState = isCastImage,
                            limitCast = limitState,
                            navController = navAction,
                            limitUsageViewModel = limitUsageViewModel,
                            viewModel = castImageOnlineViewModel
                        )
                    )
                }
            }
        } else if (isCastImage.value.isLoading) {
            // The spinner appears only when not casting and isLoading is true.
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = ColorWhite
                )
            }

        } else {
            // This branch is reached when neither casting nor loading; it shows results if any
            // exist, else the search prompt.
            if (!isCastImage.value.imagesResult.isEmpty()) {
                // Unlike the grid, this list builder gets no limit flag or navigation controller,
                // only the state and the two view models.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = AppDimens.regularSpacing),
                    content = LazyColumnContent(
                        imageOnlineState = isCastImage,
                        limitUsageViewModel = limitUsageViewModel,
                        viewModel = castImageOnlineViewModel
                    ),
                )
            } else {
                // The empty state shows an icon, a heading and the search field, padded 80dp from
                // the top.
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                ) {
                    Column(
                        modifier = Modifier
                            .padding(
                                start = 24.dp,
                                top = 80.dp,
                                end = 24.dp
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_image_search),
                            contentDescription = "ic_image_search",
                            modifier = Modifier
                                .size(width = 120.dp, height = 108.dp)
                        )
                        VSpacing()
                        Text(
                            text = stringResource(id = R.string.search_image),
                            style = AppTextStyle.typography.h2.copy(
                                color = ColorWhite,
                                fontSize = 20.sp,
                                lineHeight = 21.sp
                            )
                        )
                        VSpacing()
                        // The field's text lives in the caller's textState, searches go to the
                        // view model through SearchQueryLambda, and clearing runs
                        // EmptyActionLambda.
                        InputImageSearch(
                            onTextField = textState,
                            onSearchType = SearchQueryLambda(castImageOnlineViewModel),
                            onClear = EmptyActionLambda
                        )
                    }
                }
            }
        }
    }
}
