/*
 * Builds the remote-control screen: a Scaffold with a device toolbar and the SonyScreen key
 * layout, plus a text-input bottom sheet and a device-not-supported dialog. Values from
 * RemoteViewModel's view state are copied into local Compose state by keyed effects, and user
 * actions go back as RemoteAction or SonyAction posts. directionConnect decides whether a tap runs
 * its command, opens the subscription screen for premium-only keys, or sends the user to device
 * discovery.
 */
package co.garrebex.remote.sony.ui.screen.remote.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import co.garrebex.fluttv.community.Device
import co.garrebex.remote.sony.R
import co.garrebex.remote.sony.data.global.AppPremiumManager
import co.garrebex.remote.sony.data.model.RemoteKey
import co.garrebex.remote.sony.navigation.cusNavigate
import co.garrebex.remote.sony.navigation.navigateWithArg
import co.garrebex.remote.sony.navigation.ScreenName
import co.garrebex.remote.sony.ui.screen.remote.view.compose.DeviceNotSupportDialog
import co.garrebex.remote.sony.ui.screen.remote.view.compose.InputTextBottomSheet
import co.garrebex.remote.sony.ui.screen.remote.view.sony.SonyScreen
import co.garrebex.remote.sony.ui.screen.remote.view.sony.SonyViewModel
import co.garrebex.remote.sony.ui.screen.remote.view.sony.SonyAction
import co.garrebex.remote.sony.ui.screen.remote.viewmodel.RemoteAction
import co.garrebex.remote.sony.ui.screen.remote.viewmodel.RemoteViewModel
import co.garrebex.remote.sony.ui.screen.subscription.data.SubscriptionArg
import co.garrebex.remote.sony.ui.theme.ColorTransparent
import co.garrebex.remote.sony.widget.ToolBarRemote

import obdetia.AnalyticsTracker

import app.billing.AnalyticRequest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import androidx.navigation.NavController
import androidx.navigation.NavHostController

val marginRemote = 20.dp

val paddingRemote = 10.dp

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RemoteScreen(
  paddingValues: PaddingValues,
  navController: NavHostController,
  viewModel: RemoteViewModel = hiltViewModel(),
  sonyViewModel: SonyViewModel = hiltViewModel(),
  userPremiumViewModel: AppPremiumManager = hiltViewModel(),
) {
  // Collected with lifecycle awareness, so the flow is collected only while the screen's lifecycle
  // is at least started.
  val viewState by viewModel.viewState.collectAsStateWithLifecycle()
  val premiumState by userPremiumViewModel.storekitStateFlow.collectAsStateWithLifecycle()
  // Plain local flag seeded once from the premium state, refreshed by the effect below
  var isPremium = remember { premiumState.isPremium }

  // Keyed on the premium flag, so the assignment runs again whenever that flag changes.
  LaunchedEffect(premiumState.isPremium) {
    isPremium = premiumState.isPremium
  }

  val scope = rememberCoroutineScope()
  val showDialogNotSupport = remember { mutableStateOf(false) }
  val connectedDevice = remember { mutableStateOf<Device?>(null) }

  // The dialog's open state is mirrored from the view state here, and closing it goes back through
  // RemoteAction.CloseDialog rather than being cleared locally.
  LaunchedEffect(viewState.isShowDialogSupport) {
    showDialogNotSupport.value = viewState.isShowDialogSupport
  }

  // The toolbar title reads this device's name, so with no device connected the title is null.
  LaunchedEffect(viewState.deviceConnected) {
    connectedDevice.value = viewState.deviceConnected
  }

  // Starts hidden and is opened only through showInputKeyboard, from SonyScreen's keyboard
  // callback.
  val modalInputTextBottom = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

  // The power button calls directionConnect without a remoteKey, so POWER never meets the premium
  // check and needs only a connection.
  Scaffold(
    modifier = Modifier.fillMaxSize().padding(paddingValues),
    topBar = {
      ToolBarRemote(
        title = connectedDevice.value?.name,
        leaderIcon = R.drawable.ic_off,
        navController = navController,
        onPowerOff = {
          directionConnect(navController, viewState.isConnected, onConnected = {
            sonyViewModel.postAction(
              SonyAction.ActionCommand(RemoteKey.POWER)
            )
          })
        },
        isPremium = isPremium
      )
    },
    backgroundColor = ColorTransparent
  ) {
    Column(
      modifier = Modifier.fillMaxSize()
        .verticalScroll(rememberScrollState())
    ) {
      SonyScreen(
        navController = navController,
        onKeyboard = {
          showInputKeyboard(modalInputTextBottom, scope)
        }
      )
    }
  }

  // Each submitted text is forwarded as a SendTextAction to RemoteViewModel.
  InputTextBottomSheet(
    modalInputTextBottom,
  ) { text ->
    viewModel.postAction(RemoteAction.SendTextAction(text))
  }

  DeviceNotSupportDialog(
    showDialog = showDialogNotSupport,
  ) {
    viewModel.postAction(RemoteAction.CloseDialog)
  }
}

/**
 * Direction to connect
 */
fun directionConnect(
  navController: NavController,
  isConnected: Boolean,
  onConnected: () -> Unit,
  remoteKey: RemoteKey? = null,
  isPremium: Boolean? = null,
) {
  // Only these three keys are premium-gated, and for them the same subscription argument is passed
  // whichever key was tapped.
  if (remoteKey == RemoteKey.TRACKPAD
    || remoteKey == RemoteKey.SEARCH
    || remoteKey == RemoteKey.KEYBOARD
  ) {
    // Only an explicit false blocks: a null isPremium is treated like premium. For example,
    // KEYBOARD with isPremium null and isConnected true runs onConnected.
    if (isPremium == false) {
      navController.navigateWithArg(
        ScreenName.SubscriptionScreen,
        SubscriptionArg("REMOTE", "keyboard"),
        true
      )
    } else {
      if (isConnected) {
        // The command runs before the click is tracked, and the event is logged only when a
        // command was actually dispatched.
        onConnected.invoke()
        AnalyticsTracker.trackEvent(
          AnalyticRequest("user_remote_click", null)
        )
      } else {
        // With no connection the command is dropped, not queued, and the user is taken to
        // discovery instead.
        navigateDiscoverScreen(navController)
      }
    }
  } else {
    // All other keys, including a null remoteKey, skip the premium check entirely.
    if (isConnected) {
      onConnected.invoke()
      AnalyticsTracker.trackEvent(
        AnalyticRequest("user_remote_click", null)
      )
    } else {
      navigateDiscoverScreen(navController)
    }
  }
}

/**
 * Navigate to discover screen
 */
fun navigateDiscoverScreen(
  navController: NavController,
) {
  navController.cusNavigate(ScreenName.DiscoverScreen, true)
}

/**
 * show() is a suspend call that animates the sheet, so it must run in a coroutine, and the
 * remembered scope is cancelled when RemoteScreen leaves composition.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun showInputKeyboard(modalInputTextBottom: ModalBottomSheetState, scope: CoroutineScope) {
  scope.launch {
    modalInputTextBottom.show()
  }
}
