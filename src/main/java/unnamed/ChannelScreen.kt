/*
 * Draws a Compose screen that lists a connected TV's channels, with a search filter and a prompt
 * to connect when no device is present. ChannelScreen collects the view model's viewState and
 * derives the channel and favorite lists from it. It keeps the search text in local state and
 * combines both lists into one filtered list. From those values it picks one of four bodies.
 * ChannelItem draws a single square channel tile: tapping the icon logs an analytics event and
 * then calls onClick, and tapping the star calls onAddToFavorite.
 */
package unnamed

import obdetia.AnalyticsTracker
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.fluttv.community.Community
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.config.AppEnvConfig
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.screen.channel.viewmodel.ChannelViewModel
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.Color080
import co.garrebex.remote.sony.ui.theme.Color111
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.util.LoadImageFromTrustUrl
import co.garrebex.remote.sony.widget.BaseToolBar
import co.garrebex.remote.sony.widget.clickableSingle
import app.billing.AnalyticRequest

@Composable
fun ChannelScreen(
    paddingValues: PaddingValues,
    navController: NavHostController,
    viewModel: ChannelViewModel = hiltViewModel(),
) {
    // A new viewState value triggers recomposition, and collection stops while the lifecycle is
    // below its active state.
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()
    // Keyed on the list instance, so a new list from the view model replaces the derived state;
    // read channels.value to get the current list.
    val channels = remember(viewState.listChannels) { derivedStateOf { viewState.listChannels } }
    val favoriteChannels =
        remember(viewState.listFavorites) { derivedStateOf { viewState.listFavorites } }
    // The search text lives only in this composition, not in the view model, so it starts as ""
    // each time the screen enters composition and is not kept across activity recreation.
    val searchTxt = remember { mutableStateOf("") }

    // Matching channels paired with whether they come from the favorites list
    val list =
        remember(searchTxt.value, favoriteChannels.value, channels.value) {
            // The filter is rebuilt whenever the search text or either list changes. An empty
            // search matches every name. A search of "bc" matches "ABC News" but not "CNN",
            // because contains ignores case.
            derivedStateOf {
                val filteredFavorites =
                    favoriteChannels.value
                        .filter { it.name.contains(searchTxt.value, ignoreCase = true) }
                        .map { Pair(true, it) }

                val filteredOtherChannels =
                    channels.value
                        .filter { it.name.contains(searchTxt.value, ignoreCase = true) }
                        .map { Pair(false, it) }

                // Non-favorite matches come first and favorite matches after them. A channel
                // present in both source lists appears twice, once with false and once with true.
                filteredOtherChannels + filteredFavorites
            }
        }
    // Runs on first composition and again each time deviceConnected changes. It uses
    // channels.value as it is at that moment, so the event is sent only if the list is empty when
    // the connection value arrives.
    LaunchedEffect(viewState.deviceConnected) {
        if (viewState.deviceConnected != null && channels.value.isEmpty()) {
            // The event carries no parameters, unlike the launch event in ChannelItem.
            AnalyticsTracker.trackEvent(AnalyticRequest("no_channel_imported", null))
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize().padding(paddingValues),
        backgroundColor = ColorTransparent,
        topBar = {
            Column {
                BaseToolBar(
                    navController = navController,
                    title = stringResource(R.string.channels),
                )

                // The search bar is hidden when no device is connected or when both lists are
                // empty, because there would be nothing to filter.
                if (viewState.deviceConnected != null && (channels.value.isNotEmpty() || favoriteChannels.value.isNotEmpty())) {
                    VSpacing(AppDimens.smallSpacing)
                    // SearchBar receives the mutable state itself, so its edits to searchTxt drive
                    // the filtered list and the branch chosen below.
                    SearchBar(
                        modifier =
                            Modifier
                                .padding(
                                    horizontal = 20.dp,
                                ).fillMaxWidth(),
                        onTextField = searchTxt,
                    )
                }
            }
        },
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomEnd,
        ) {
            // Branch order matters. Suppose a device is connected and the search is "xyz" with no
            // match. The first branch fails on the empty result and the second fails because the
            // search is not empty. The screen then falls to the third branch and shows the
            // empty-list text, not the full list.
            when {
                // A non-empty search with at least one match renders the combined favorite-flagged
                // list built above.
                viewState.deviceConnected != null && searchTxt.value.isNotEmpty() && list.value.isNotEmpty() -> {
                    LazyColumn(
                        modifier =
                            Modifier
                                .fillMaxHeight()
                                .padding(start = 20.dp, top = AppDimens.regularSpacing, end = 20.dp),
                        content = ChannelLazyColumnContent(list, navController, viewModel),
                    )
                }

                // With no search text, favorites and other channels are passed as separate lists
                // instead of the combined one.
                viewState.deviceConnected != null && searchTxt.value.isEmpty() && (channels.value.isNotEmpty() || favoriteChannels.value.isNotEmpty()) -> {
                    LazyColumn(
                        modifier =
                            Modifier
                                .fillMaxHeight()
                                .padding(start = 20.dp, top = AppDimens.regularSpacing, end = 20.dp),
                        content = ChannelListContent(favoriteChannels, navController, viewModel, channels),
                    )
                }

                // Connected, but there is nothing to show, either because both lists are empty or
                // because the search matched nothing.
                viewState.deviceConnected != null -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "List channel is empty!",
                            style = AppTextStyle.typography.h3.copy(color = ColorWhite),
                        )
                    }
                }

                else -> {
                    // No device is connected. Box stacks its children, so the image is drawn
                    // behind the centered column of text.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        Image(
                            painterResource(id = R.drawable.ic_no_channel),
                            "",
                            modifier = Modifier.padding(horizontal = 40.dp, vertical = 20.dp),
                        )

                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            VSpacing(AppDimens.regularSpacing)

                            Text(
                                text = stringResource(R.string.connect_your_tv_to_continue),
                                style = AppTextStyle.typography.caption.copy(color = ColorWhite, fontSize = 16.sp),
                            )

                            // Modifier order shapes this button. The top padding sits outside the
                            // rounded background and the click area, while the last padding
                            // enlarges the pill around the text.
                            Text(
                                text = stringResource(R.string.connect),
                                modifier =
                                    Modifier
                                        .padding(top = 16.dp)
                                        .background(AppColor.primary, RoundedCornerShape(8.dp))
                                        .clickableSingle(onClick = NavigateDiscoverAction(navController))
                                        .padding(horizontal = 20.dp, vertical = 8.dp),
                                style = AppTextStyle.typography.h1.copy(color = Color111, fontSize = 16.sp),
                            )

                            Text(
                                text = stringResource(R.string.channel_connect_description),
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 24.dp, vertical = 20.dp),
                                textAlign = TextAlign.Center,
                                style = AppTextStyle.typography.caption.copy(color = ColorWhite),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one channel as a square tile with its icon filling the tile and a favorite star in the
 * top-end corner. isFavorite only chooses which star is drawn; the toggle itself is left to the
 * caller through onAddToFavorite.
 */
@Composable
fun ChannelItem(
    channel: Community.TVApp,
    navController: NavHostController,
    onClick: (Community.TVApp) -> Unit,
    onAddToFavorite: (Community.TVApp) -> Unit,
    isFavorite: Boolean = false,
) {
    // aspectRatio(1f) makes the height equal the width, so each tile is square whatever width its
    // container gives it.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .background(ColorWhite, RoundedCornerShape(12.dp)),
    ) {
        // This shared fill-size modifier is the base for the icon's clip and click handling.
        val size = Modifier.fillMaxSize()
        // The icon is clipped to the same 12dp corners as the white background. resDefault
        // supplies a drawable resource alongside the URL.
        LoadImageFromTrustUrl(
            imageUrl = channel.iconURL,
            modifier =
                size
                    .clip(RoundedCornerShape(12.dp))
                    .clickableSingle {
                        // The event is logged before onClick, so each tap on the icon records a
                        // launch event even if onClick does nothing.
                        AnalyticsTracker.trackEvent(
                            AnalyticRequest(
                                "channel_launch_app",
                                mutableMapOf<String, Any>().apply {
                                    put(
                                        "channel_name",
                                        channel.name,
                                    )
                                    put(
                                        "channel_id",
                                        channel.id,
                                    )
                                    // app_name and package describe this app from AppEnvConfig,
                                    // not the channel being launched.
                                    put(
                                        "app_name",
                                        AppEnvConfig.appName,
                                    )
                                    // The "package" key is filled from applicationName, while
                                    // "app_name" uses appName.
                                    put(
                                        "package",
                                        AppEnvConfig.applicationName,
                                    )
                                },
                            ),
                        )
                        // The clicked channel is passed back so the caller decides what launching
                        // means.
                        onClick(channel)
                    },
            resDefault = R.drawable.ic_channel_default,
        )

        // The star overlays the icon at the top end. Because of the modifier order, the outer 4dp
        // padding is not clickable, and the circle clip bounds both the click ripple and the dark
        // background, including the inner 3dp padding.
        Image(
            painter =
                painterResource(
                    id =
                        if (isFavorite) {
                            // The filled star is drawn only when isFavorite is true.
                            R.drawable.ic_channel_star
                        } else {
                            R.drawable.ic_channel_outlinestar
                        },
                ),
            contentDescription = "",
            modifier =
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .clip(CircleShape)
                    .clickableSingle { onAddToFavorite(channel) }
                    .background(Color080)
                    .padding(3.dp),
        )
    }
}
