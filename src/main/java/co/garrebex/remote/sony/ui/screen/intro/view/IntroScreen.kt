/*
 * Shows an onboarding pager of intro pages taken from the view model's state, with a page
 * indicator and a round next button below it and a banner ad at the bottom. Pressing next scrolls
 * to the following page, or, on the last page, sets a shared flag that opens the rating dialog;
 * each press is also reported to the view model with the current page index. Both dialog callbacks
 * pop the intro route inclusively before navigating home, so back does not return to the intro.
 * IntroNavigator reads the pager state, and Indicator draws one pill per page from it.
 */
package co.garrebex.remote.sony.ui.screen.intro.view

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.base.BaseView
import co.garrebex.remote.sony.config.AppEnvConfig
import co.garrebex.remote.sony.data.ads.BannerAds
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.screen.intro.viewmodel.IntroAction
import co.garrebex.remote.sony.ui.screen.intro.viewmodel.IntroViewModel
import co.garrebex.remote.sony.ui.screen.rating.view.DialogRatingBasic
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorBlack
import co.garrebex.remote.sony.ui.theme.ColorWhite
import co.garrebex.remote.sony.widget.clickableSingle
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
@Composable
fun IntroScreen(
    navController: NavController,
    viewModel: IntroViewModel = hiltViewModel(),
    userPremiumViewModel: AppPremiumManager = hiltViewModel(),
) {
    // collectAsState recomposes the screen whenever the view model emits a new state, which feeds
    // the page list below.
    val viewState by viewModel.viewState.collectAsState()
    val storeKitState by userPremiumViewModel.storekitStateFlow.collectAsState()
    val isPremium = storeKitState.isPremium
    // The list is the remember key, so the block runs again whenever viewState.listIntro changes;
    // the state from the block's last expression is what listIntro reads.
    val listIntro by remember(viewState.listIntro) {
        derivedStateOf { viewState.listIntro }
        mutableStateOf(viewState.listIntro)
    }
    val scope = rememberCoroutineScope()
    // The pager's page count is not set here; HorizontalPager fills it from its count argument,
    // and IntroNavigator later reads it back.
    val statePage = rememberPagerState()
    // The MutableState itself, not its value, is handed to DialogRatingBasic; the last-page press
    // sets it true and the first dialog callback sets it false.
    var onShowRating = remember {
        mutableStateOf(false)
    }
    val context = LocalContext.current
    BaseView(Modifier.fillMaxSize().systemBarsPadding()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorBlack)
        ) {
            // The count tracks listIntro.size, so every page index passed to the content lambda is
            // inside the list; an empty list gives zero pages and the lambda never indexes it.
            HorizontalPager(
                count = listIntro.size,
                modifier = Modifier.weight(1f),
                state = statePage,
            ) { page ->
                Box(modifier = Modifier.fillMaxSize()) {
                    // Crop scaling fills the whole page and may cut the image edges; the bottom
                    // gradient and text column below are drawn over it.
                    Image(
                        painter = painterResource(listIntro[page].image),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // Fades the bottom of the image into black behind the text
                    Box(
                        Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .fillMaxHeight(0.3f)
                            .background(
                                Brush.verticalGradient(
                                    listOf(Color.Transparent, ColorBlack.copy(alpha = 0.8f), ColorBlack)
                                )
                            )
                    )
                    // Bottom alignment places the title and description over the darkened lower 30
                    // percent of the page.
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 32.dp)
                    ) {
                        Text(
                            text = listIntro[page].title,
                            style = AppTextStyle.typography.h1.copy(
                                color = ColorWhite,
                                fontSize = 32.sp,
                                lineHeight = 38.4.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        VSpacing(12.dp)
                        Text(
                            text = listIntro[page].description,
                            style = AppTextStyle.typography.body1.copy(
                                color = ColorWhite,
                                lineHeight = 19.2.sp,
                                fontWeight = FontWeight.Normal
                            )
                        )
                    }
                }
            }

            VSpacing(24.dp)
            // The button handler chooses between scrolling and opening the rating dialog, and then
            // posts the page index in both cases.
            IntroNavigator(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(start = 16.dp, end = 40.dp),
                statePage = statePage,
                onClick = {
                    if (statePage.currentPage == listIntro.size - 1) {
                        // With three intro items, page index 2 equals 3 - 1, so the press there
                        // shows the dialog instead of scrolling.
                        onShowRating.value = true
                    } else {
                        // animateScrollToPage suspends, so it runs in the composition-bound scope;
                        // the action post after it does not wait for the scroll to finish.
                        scope.launch {
                            statePage.animateScrollToPage(statePage.currentPage + 1)
                        }
                    }
                    viewModel.postAction(IntroAction.ButtonPressed(statePage.currentPage))
                },
            )
            VSpacing(12.dp)
            // The ad sits below the navigator, outside the pager, so it stays in place while pages
            // change.
            BannerAds()
        }
    }
    // Arguments are the shared visibility state, the nav controller, a callback that only
    // continues to home, and a callback that first tries the store link.
    DialogRatingBasic(
        onShowRating,
        navController,
        {
            onShowRating.value = false
            // Popping IntroScreen inclusively removes it from the back stack before home is
            // pushed.
            navController.popBackStack(ScreenName.IntroScreen.route, true)
            navController.navigate(ScreenName.HomeScreen.route)
        },
        {
            val playStoreUrl = AppEnvConfig.playStoreUrl
            try {
                // The store address comes from AppEnvConfig and is opened as a plain VIEW intent,
                // so any app that accepts the link may handle it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl))
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                // Activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ContextCompat.startActivity(context, intent, null)
            } catch (e: Exception) {
                // No app could open the store link; continue to the home screen
            }
            // Navigation runs whether or not the store opened, so a failed launch still reaches
            // the home screen.
            navController.popBackStack(ScreenName.IntroScreen.route, true)
            navController.navigate(ScreenName.HomeScreen.route)
        }
    )
}

@OptIn(ExperimentalPagerApi::class)
@Composable
fun IntroNavigator(
    modifier: Modifier = Modifier,
    statePage: PagerState,
    onClick: () -> Unit
) {
    // The indicator sits at the start and the button at the end, with the weighted spacer taking
    // all the width between them.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Indicator(
            currentPage = statePage.currentPage,
            totalPage = statePage.pageCount
        )
        Spacer(Modifier.weight(1f))
        // The 64dp white circle is the tap target; the click goes through clickableSingle, which
        // calls the onClick passed in.
        Box(
            modifier = Modifier
                .size(64.dp)
                .clip(CircleShape)
                .background(Color.White)
                .clickableSingle { onClick() },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = "Next",
                modifier = Modifier
                    .size(32.dp),
                tint = Color.Black
            )
        }
    }
}


@Composable
fun Indicator(currentPage: Int, totalPage: Int) {
    Row {
        // One pill is drawn per page index; a totalPage of zero draws nothing.
        for (index in 0 until totalPage) {
            Box(
                Modifier.padding(top = 20.dp, end = if (index != 2) 4.dp else 0.dp)
                    .width(if (currentPage == index) 20.dp else 8.dp)
                    .height(8.dp)
                    .background(
                        if (currentPage == index) AppColor.colorAFF else ColorWhite,
                        RoundedCornerShape(10)
                    )
            )
        }
    }
}
