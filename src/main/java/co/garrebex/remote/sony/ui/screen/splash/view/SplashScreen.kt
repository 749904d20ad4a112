/*
 * Shows a centered splash image and a thin progress bar while SplashViewModel initializes, then
 * leaves once the splash state reports completion. SplashScreen posts InitSplash once on entry and
 * collects both the splash state and the ConnectWifiViewModel state. An effect keyed on the
 * completion and Wi-Fi-disconnect flags does the navigation. On completion it drops the splash
 * route, opens intro or home depending on the first-open flag, and then opens the Wi-Fi screen if
 * Wi-Fi is disconnected.
 */
package co.garrebex.remote.sony.ui.screen.splash.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusNavigate
import co.garrebex.remote.sony.ui.screen.connect_wifi.ConnectWifiViewModel
import co.garrebex.remote.sony.ui.screen.splash.viewmodel.SplashAction
import co.garrebex.remote.sony.ui.screen.splash.viewmodel.SplashViewModel
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.ui.theme.ColorWhite
import timber.log.Timber

/**
 * An indeterminate bar 100dp wide and 2dp tall, placed 100dp above the bottom center; the BoxScope
 * receiver is what makes align available.
 */
@Composable
private fun BoxScope.CustomLinearProgressBar() {
    LinearProgressIndicator(
        modifier = Modifier
            .padding(bottom = 100.dp)
            .width(100.dp)
            .height(2.dp)
            .align(Alignment.BottomCenter),
        color = ColorWhite,
        trackColor = ColorTransparent
    )
}

@Composable
fun SplashScreen(
    navController: NavHostController,
    splashViewModel: SplashViewModel = hiltViewModel(),
    connectWifiViewModel: ConnectWifiViewModel = hiltViewModel(
        LocalContext.current as MainActivity
    )
) {
    var TAG = "SplashScreen"
    val context = LocalContext.current
    // A constant key runs this only when the screen enters composition, not on each recomposition.
    LaunchedEffect(true) {
        splashViewModel.postAction(SplashAction.InitSplash(context))
    }

    val viewState = splashViewModel.viewState.collectAsStateWithLifecycle()
    val connectWifiState by connectWifiViewModel.viewState.collectAsStateWithLifecycle()

    // Restarts whenever either flag changes, but navigates only while isCompleted is true.
    androidx.compose.runtime.LaunchedEffect(
        viewState.value.isCompleted,
        connectWifiState.isWifiDisconnect
    ) {
        Timber.tag(TAG).d("check show open ad: ${viewState.value.isCompleted}")

        if (viewState.value.isCompleted) {
            // Inclusive pop removes the splash entry itself, so Back from the next screen cannot
            // return here.
            navController.popBackStack(ScreenName.SplashScreen.route, true)

            if (viewState.value.isFirstOpen) {
                navController.navigate(ScreenName.IntroScreen.route,  null)
            } else navController.navigate(ScreenName.HomeScreen.route,  null)
            // Issued after the intro or home navigation, so the Wi-Fi screen opens after that
            // destination.
            if (connectWifiState.isWifiDisconnect) {
                navController.cusNavigate(ScreenName.ConnectWifiScreen)
            }
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize().background(AppColor.background).systemBarsPadding(),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColor.background)
        ) {
            Image(
                painter = painterResource(R.drawable.ic_splash_screen),
                contentDescription = "Background",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(100.dp)
            )

            CustomLinearProgressBar()
        }
    }
}
