/*
 * Sends a connect_device_list_dismiss analytics event on ON_DESTROY, carrying network and
 * connection status, device count, app identity and the current TV model.
 */
package co.garrebex.remote.sony.ui.screen.discover

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import co.garrebex.fluttv.community.Device
import co.garrebex.remote.sony.config.AppEnvConfig
import obdetia.AnalyticsTracker
import app.billing.AnalyticRequest

internal class DiscoverStateObserver(
    private val viewState: State<DiscoverState>,
    private val sonyDevices: State<List<Device>>
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        // Other events are ignored.
        if (event == Lifecycle.Event.ON_DESTROY) {
            val data = mutableMapOf<String, Any>()
            data["network_status"] = viewState.value.isWifiDisconnect
            data["device_connect_status"] = viewState.value.isConnectSuccess
            // Read at destroy time, so the count is the list's size then.
            data["device_count"] = sonyDevices.value.size
            data["app_name"] = AppEnvConfig.appName
            data["package"] = AppEnvConfig.applicationName
            // An empty string stands in when no device is connected, since the map's values must
            // be non-null.
            data["model_tv"] = viewState.value.deviceCurrent?.modelName ?: ""
            AnalyticsTracker.trackEvent(AnalyticRequest("connect_device_list_dismiss", data))
        }
    }
}
