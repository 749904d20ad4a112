/*
 * Shows a full-screen notice while the phone has no Wi-Fi, and reacts to two flags of the
 * activity-wide ConnectWifiViewModel. When isWifiDisconnect turns false, the screen posts
 * ReloadData. When isWifiReady turns true, it posts ClearState and then pops itself off the back
 * stack, in that order. The button does nothing but open the system Wi-Fi settings.
 */
package co.garrebex.remote.sony.ui.screen.connect_wifi

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.activity.MainActivity
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.navigation.cusPopStack
import co.garrebex.remote.sony.ui.composables.AppTextButton
import co.garrebex.remote.sony.ui.composables.VSpacing
import co.garrebex.remote.sony.ui.res.AppDimens
import co.garrebex.remote.sony.ui.theme.AppColor
import co.garrebex.remote.sony.ui.theme.AppTextStyle
import co.garrebex.remote.sony.ui.theme.ColorWhite

/**
 * Shown while the phone has no Wi-Fi. The view model is the activity's, shared with the splash and
 * home screens that open this one. When the Wi-Fi comes back the app is set up again, and once
 * that is done the screen closes itself.
 */
@Composable
fun ConnectWifiScreen(
    navController: NavHostController,
    viewModel: ConnectWifiViewModel = hiltViewModel(LocalContext.current as MainActivity),
) {
    val context = LocalContext.current
    val viewState by viewModel.viewState.collectAsStateWithLifecycle()

    // Keyed on the flag, so it reruns only when the flag changes; it also runs once when the
    // screen first composes. If the Wi-Fi is already back by then, ReloadData is posted at once,
    // with the composable's context passed along in the action.
    LaunchedEffect(viewState.isWifiDisconnect) {
        if (!viewState.isWifiDisconnect) {
            viewModel.postAction(ConnectWifiAction.ReloadData(context))
        }
    }

    // ClearState is posted before the pop. The view model belongs to MainActivity and outlives
    // this screen, so whatever its state holds is still there the next time this screen opens.
    LaunchedEffect(viewState.isWifiReady) {
        if (viewState.isWifiReady) {
            viewModel.postAction(ConnectWifiAction.ClearState)
            navController.cusPopStack(ScreenName.ConnectWifiScreen)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.background)
    ) {
        // Cropped so that it fills the whole screen behind the column.
        Image(
            painter = painterResource(R.drawable.bg_connect_wifi),
            contentDescription = "bg_connect_wifi",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // systemBarsPadding keeps the centred content clear of the status and navigation bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .padding(AppDimens.largeSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            ConnectWifiTitle()
            VSpacing(AppDimens.largeSpacing)
            Image(
                painter = painterResource(R.drawable.ic_discover_wifi),
                contentDescription = "ic_wifi",
                modifier = Modifier.size(72.dp),
            )
            VSpacing(AppDimens.largeSpacing)
            Text(
                text = stringResource(R.string.your_wifi_is_disconnected),
                textAlign = TextAlign.Center,
                style = AppTextStyle.typography.h1.copy(color = ColorWhite, fontSize = 20.sp),
            )
            VSpacing(AppDimens.smallSpacing)
            Text(
                text = stringResource(R.string.please_check_your_wifi) + "\n" +
                    stringResource(R.string.make_sure_connect_same_wifi),
                textAlign = TextAlign.Center,
                style = AppTextStyle.typography.caption.copy(
                    color = ColorWhite.copy(alpha = 0.6f),
                    fontSize = 14.sp,
                ),
            )
            VSpacing(AppDimens.largeSpacing)
            // Opens the system Wi-Fi settings page through Settings.ACTION_WIFI_SETTINGS, and
            // FLAG_ACTIVITY_NEW_TASK starts it in its own task. The button changes nothing else,
            // so the screen leaves only when the flags above change.
            AppTextButton(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.connect_wifi),
                onPressed = {
                    context.startActivity(
                        Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                },
            )
        }
    }
}
